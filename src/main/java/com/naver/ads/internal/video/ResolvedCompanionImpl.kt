/*
 * Holds a resolved companion ad as an immutable value implementing MediaConstraints, and flattens
 * it into an Android Parcel and rebuilds it. writeToParcel writes the fields in one fixed order,
 * and CREATOR.createFromParcel reads them back in exactly that order. Adding, removing or
 * reordering a field on one side without the other shifts every later read onto the wrong bytes.
 * Lists of parcelables travel as a count followed by the elements, and string lists use Parcel's
 * own string-list format.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import ads.vast.MediaConstraints
import ads.vast.MediaConstraints.RenderingMode
import ads.vast.MediaConstraints.RequirementMode
import vast.CreativeExtension
import vast.StaticResource
import model.TrackingEntry
import vast.UniversalAdId

/**
 * Properties without override are specific to this class rather than MediaConstraints; apart from
 * width and height, every size field here is nullable.
 */
data class ResolvedCompanionImpl(
    override val id: String?,
    override val adId: String?,
    override val sequence: Int?,
    override val apiFramework: String?,
    override val universalAdIds: List<UniversalAdId>,
    override val creativeExtensions: List<CreativeExtension>,
    override val trackingEvents: List<TrackingEntry>,
    override val clickThroughUrlTemplate: String?,
    override val clickTrackingUrlTemplates: List<String>,
    override val customClickUrlTemplates: List<String>,
    override val required: RequirementMode?,
    override val width: Int,
    override val height: Int,
    val assetWidth: Int?,
    val assetHeight: Int?,
    val expandedWidth: Int?,
    val expandedHeight: Int?,
    val adSlotId: String?,
    override val renderingMode: RenderingMode,
    override val staticResources: List<StaticResource>,
    override val iFrameResources: List<String>,
    override val htmlResources: List<String>,
    val xmlEncoded: Boolean?,
    val altText: String?,
) : MediaConstraints {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ResolvedCompanionImpl> {
            // readParcelable yields nullable elements, so each List(...) built from it is cast to
            // a non-null element type without a runtime check.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ResolvedCompanionImpl {
                return ResolvedCompanionImpl(
                    id = parcel.readString(),
                    adId = parcel.readString(),
                    sequence = if (parcel.readInt() == 0) null else parcel.readInt(),
                    apiFramework = parcel.readString(),
                    universalAdIds = List(parcel.readInt()) {
                        // This class's own loader is passed so the element's Parcelable class can
                        // be resolved when unparcelling.
                        parcel.readParcelable<UniversalAdId>(ResolvedCompanionImpl::class.java.classLoader)
                    } as List<UniversalAdId>,
                    creativeExtensions = List(parcel.readInt()) {
                        parcel.readParcelable<CreativeExtension>(ResolvedCompanionImpl::class.java.classLoader)
                    } as List<CreativeExtension>,
                    trackingEvents = List(parcel.readInt()) {
                        parcel.readParcelable<TrackingEntry>(ResolvedCompanionImpl::class.java.classLoader)
                    } as List<TrackingEntry>,
                    clickThroughUrlTemplate = parcel.readString(),
                    clickTrackingUrlTemplates = parcel.createStringArrayList()!!,
                    customClickUrlTemplates = parcel.createStringArrayList()!!,
                    required = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The enum travels by constant name, so valueOf throws
                        // IllegalArgumentException if the name is not a current constant.
                        RequirementMode.valueOf(parcel.readString()!!)
                    },
                    width = parcel.readInt(),
                    height = parcel.readInt(),
                    assetWidth = if (parcel.readInt() == 0) null else parcel.readInt(),
                    assetHeight = if (parcel.readInt() == 0) null else parcel.readInt(),
                    expandedWidth = if (parcel.readInt() == 0) null else parcel.readInt(),
                    expandedHeight = if (parcel.readInt() == 0) null else parcel.readInt(),
                    adSlotId = parcel.readString(),
                    renderingMode = RenderingMode.valueOf(parcel.readString()!!),
                    staticResources = List(parcel.readInt()) {
                        parcel.readParcelable<StaticResource>(ResolvedCompanionImpl::class.java.classLoader)
                    } as List<StaticResource>,
                    iFrameResources = parcel.createStringArrayList()!!,
                    htmlResources = parcel.createStringArrayList()!!,
                    xmlEncoded = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    altText = parcel.readString(),
                )
            }

            // newArray is required by Parcelable.Creator for building typed arrays of this class.
            override fun newArray(size: Int) = arrayOfNulls<ResolvedCompanionImpl>(size)
        }
    }

    /**
     * Returning 0 declares no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents() = 0

    // Each nullable value is preceded by a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable strings carry no separate flag, because writeString encodes null itself and
        // readString returns it.
        parcel.writeString(id)
        parcel.writeString(adId)
        sequence.also {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeString(apiFramework)
        // The size is written first so that List(size) on the reading side knows how many
        // readParcelable calls to make.
        universalAdIds.also { list ->
            parcel.writeInt(list.size)
            list.forEach { parcel.writeParcelable(it, flags) }
        }
        creativeExtensions.also { list ->
            parcel.writeInt(list.size)
            list.forEach { parcel.writeParcelable(it, flags) }
        }
        trackingEvents.also { list ->
            parcel.writeInt(list.size)
            list.forEach { parcel.writeParcelable(it, flags) }
        }
        parcel.writeString(clickThroughUrlTemplate)
        parcel.writeStringList(clickTrackingUrlTemplates)
        parcel.writeStringList(customClickUrlTemplates)
        // The enum is written by name after the flag, matching the valueOf lookup in
        // createFromParcel.
        required.also {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
        parcel.writeInt(width)
        parcel.writeInt(height)
        assetWidth.also {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        assetHeight.also {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        expandedWidth.also {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        expandedHeight.also {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeString(adSlotId)
        // renderingMode is non-null, so only its name is written, with no flag before it.
        parcel.writeString(renderingMode.name)
        staticResources.also { list ->
            parcel.writeInt(list.size)
            list.forEach { parcel.writeParcelable(it, flags) }
        }
        parcel.writeStringList(iFrameResources)
        parcel.writeStringList(htmlResources)
        xmlEncoded.also {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // Parcel has no direct Boolean write here, so the value is stored as 1 or 0 after
                // the presence flag.
                parcel.writeInt(if (it) 1 else 0)
            }
        }
        parcel.writeString(altText)
    }
}
