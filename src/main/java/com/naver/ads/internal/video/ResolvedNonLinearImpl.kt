/*
 * Holds the resolved fields of a VAST non-linear creative so they can be passed between Android
 * components inside a Parcel. writeToParcel writes every field in a fixed order, and
 * ParcelCreator.createFromParcel reads them back in that same order, so the two methods must
 * always be changed together. Nullable numbers and booleans are written as a presence flag
 * followed by the value. Lists of parcelables are written as a count followed by the items.
 * CREATOR is the hook Android uses to rebuild instances.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import vast.NonLinearCreative
import vast.CreativeExtension
import vast.StaticResource
import model.TrackingEntry
import vast.UniversalAdId

/**
 * Being a data class, equality, hashCode and copy cover all twenty constructor properties.
 * minSuggestedDuration is the only numeric field that cannot be null.
 */
internal data class ResolvedNonLinearImpl(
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
    override val width: Int?,
    override val height: Int?,
    val expandedWidth: Int?,
    val expandedHeight: Int?,
    val scalable: Boolean?,
    val maintainAspectRatio: Boolean?,
    val minSuggestedDuration: Long,
    override val staticResources: List<StaticResource>,
    override val iFrameResources: List<String>,
    override val htmlResources: List<String>,
) : NonLinearCreative {

    /**
     * Zero tells Android the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes here is the wire format. If one field is moved or skipped, every later
     * read in createFromParcel lands on the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(adId)

        // Nullable values are preceded by a flag: 0 for null, 1 when a value follows.
        if (sequence == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sequence)
        }

        parcel.writeString(apiFramework)

        // The count comes first so the reader can size List(n) before reading items. An empty list
        // writes only the 0.
        parcel.writeInt(universalAdIds.size)
        universalAdIds.forEach { parcel.writeParcelable(it, flags) }

        parcel.writeInt(creativeExtensions.size)
        creativeExtensions.forEach { parcel.writeParcelable(it, flags) }

        parcel.writeInt(trackingEvents.size)
        trackingEvents.forEach { parcel.writeParcelable(it, flags) }

        // writeString accepts null directly, so string fields need no presence flag.
        parcel.writeString(clickThroughUrlTemplate)
        // These string lists are non-null, which the !! on createStringArrayList in the reader
        // relies on.
        parcel.writeStringList(clickTrackingUrlTemplates)
        parcel.writeStringList(customClickUrlTemplates)

        if (width == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(width)
        }

        if (height == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(height)
        }

        if (expandedWidth == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(expandedWidth)
        }

        if (expandedHeight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(expandedHeight)
        }

        // A Boolean takes up to two ints. For example, false writes 1 then 0, true writes 1 then
        // 1, and null writes a single 0.
        if (scalable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (scalable) 1 else 0)
        }

        if (maintainAspectRatio == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (maintainAspectRatio) 1 else 0)
        }

        // No flag is written for this value, because the Long is never null.
        parcel.writeLong(minSuggestedDuration)

        parcel.writeInt(staticResources.size)
        staticResources.forEach { parcel.writeParcelable(it, flags) }

        parcel.writeStringList(iFrameResources)
        parcel.writeStringList(htmlResources)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ResolvedNonLinearImpl> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ResolvedNonLinearImpl> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ResolvedNonLinearImpl {
            return ResolvedNonLinearImpl(
                id = parcel.readString(),
                adId = parcel.readString(),
                sequence = if (parcel.readInt() == 0) null else parcel.readInt(),
                apiFramework = parcel.readString(),
                universalAdIds = List(parcel.readInt()) {
                    // readParcelable returns a nullable item, so the list is cast to the non-null
                    // type. This class's class loader is used to resolve the item classes.
                    parcel.readParcelable<UniversalAdId>(ResolvedNonLinearImpl::class.java.classLoader)
                } as List<UniversalAdId>,
                creativeExtensions = List(parcel.readInt()) {
                    parcel.readParcelable<CreativeExtension>(ResolvedNonLinearImpl::class.java.classLoader)
                } as List<CreativeExtension>,
                trackingEvents = List(parcel.readInt()) {
                    parcel.readParcelable<TrackingEntry>(ResolvedNonLinearImpl::class.java.classLoader)
                } as List<TrackingEntry>,
                clickThroughUrlTemplate = parcel.readString(),
                clickTrackingUrlTemplates = parcel.createStringArrayList()!!,
                customClickUrlTemplates = parcel.createStringArrayList()!!,
                width = if (parcel.readInt() == 0) null else parcel.readInt(),
                height = if (parcel.readInt() == 0) null else parcel.readInt(),
                expandedWidth = if (parcel.readInt() == 0) null else parcel.readInt(),
                expandedHeight = if (parcel.readInt() == 0) null else parcel.readInt(),
                scalable = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                maintainAspectRatio = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                minSuggestedDuration = parcel.readLong(),
                staticResources = List(parcel.readInt()) {
                    parcel.readParcelable<StaticResource>(ResolvedNonLinearImpl::class.java.classLoader)
                } as List<StaticResource>,
                iFrameResources = parcel.createStringArrayList()!!,
                htmlResources = parcel.createStringArrayList()!!,
            )
        }

        /**
         * Android calls this to allocate typed arrays of this creative, with every slot starting
         * as null.
         */
        override fun newArray(size: Int): Array<ResolvedNonLinearImpl?> {
            return arrayOfNulls(size)
        }
    }
}
