/*
 * Holds a VAST linear creative whose media file list has been replaced, and moves it across
 * Android Parcels. The secondary constructor builds a copy of any LinearCreative with only the
 * media files swapped. writeToParcel and ResolvedLinearCreator.createFromParcel form a matched
 * pair: the writer emits fields in a fixed sequence and the reader consumes them in exactly that
 * sequence. CREATOR exposes the reader to Android's Parcelable machinery.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import vast.Icon
import vast.LinearCreative
import vast.CreativeExtension
import vast.InteractiveCreativeFile
import vast.MediaFile
import vast.Mezzanine
import model.TrackingEntry
import vast.UniversalAdId

/**
 * Immutable value type; as a data class, its equality and copy cover all seventeen constructor
 * properties, mediaFiles included.
 */
internal data class ResolvedLinearImpl(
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
    override val duration: Long,
    override val skipOffset: Long,
    override val mediaFiles: List<MediaFile>,
    override val mezzanine: Mezzanine?,
    override val interactiveCreativeFile: InteractiveCreativeFile?,
    override val closedCaptionFiles: List<Any>,
    override val icons: List<Icon>,
) : LinearCreative {
    /**
     * Copies every property from linear except mediaFiles, which comes from newMediaFiles. For
     * example, a linear with three media files and a one-element newMediaFiles yields an
     * equal-in-all-else creative holding that single file.
     */
    constructor(linear: LinearCreative, newMediaFiles: List<MediaFile>) : this(
        id = linear.id,
        adId = linear.adId,
        sequence = linear.sequence,
        apiFramework = linear.apiFramework,
        universalAdIds = linear.universalAdIds,
        creativeExtensions = linear.creativeExtensions,
        trackingEvents = linear.trackingEvents,
        clickThroughUrlTemplate = linear.clickThroughUrlTemplate,
        clickTrackingUrlTemplates = linear.clickTrackingUrlTemplates,
        customClickUrlTemplates = linear.customClickUrlTemplates,
        duration = linear.duration,
        skipOffset = linear.skipOffset,
        mediaFiles = newMediaFiles,
        mezzanine = linear.mezzanine,
        interactiveCreativeFile = linear.interactiveCreativeFile,
        closedCaptionFiles = linear.closedCaptionFiles,
        icons = linear.icons,
    )

    /**
     * Zero means the parcel content carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Field order here is the wire format: createFromParcel reads positionally, so inserting,
     * removing or reordering any write here without the same change there shifts every later field
     * and corrupts the result.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(adId)
        // Presence flag, followed by the value only when present
        if (sequence == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(sequence)
        }
        dest.writeString(apiFramework)
        // Each Parcelable list is written as an int count followed by that many elements, so the
        // reader can size its ArrayList and loop. Two universal ad ids give an int 2 and then two
        // parcelables.
        dest.writeInt(universalAdIds.size)
        universalAdIds.forEach { dest.writeParcelable(it, flags) }
        dest.writeInt(creativeExtensions.size)
        creativeExtensions.forEach { dest.writeParcelable(it, flags) }
        dest.writeInt(trackingEvents.size)
        trackingEvents.forEach { dest.writeParcelable(it, flags) }
        dest.writeString(clickThroughUrlTemplate)
        // writeStringList records its own length, which createStringArrayList reads back, so no
        // separate count is written.
        dest.writeStringList(clickTrackingUrlTemplates)
        dest.writeStringList(customClickUrlTemplates)
        dest.writeLong(duration)
        dest.writeLong(skipOffset)
        dest.writeInt(mediaFiles.size)
        mediaFiles.forEach { dest.writeParcelable(it, flags) }
        // Both values may be null; writeParcelable records a null marker, and readParcelable then
        // returns null.
        dest.writeParcelable(mezzanine, flags)
        dest.writeParcelable(interactiveCreativeFile, flags)
        dest.writeInt(closedCaptionFiles.size)
        // Every element of closedCaptionFiles must be a Parcelable at runtime, or this cast
        // throws.
        closedCaptionFiles.forEach { dest.writeParcelable(it as Parcelable, flags) }
        dest.writeInt(icons.size)
        icons.forEach { dest.writeParcelable(it, flags) }
    }

    class ResolvedLinearCreator : Parcelable.Creator<ResolvedLinearImpl> {
        /**
         * Reads in the same order writeToParcel wrote, then passes the values to the primary
         * constructor.
         */
        override fun createFromParcel(parcel: Parcel): ResolvedLinearImpl {
            val id = parcel.readString()
            val adId = parcel.readString()
            // The flag int is read first, and the second readInt runs only when the flag is
            // non-zero. The ints 1, 5 give a sequence of 5, while a lone 0 gives null and consumes
            // no value int.
            val sequence = if (parcel.readInt() == 0) null else parcel.readInt()
            val apiFramework = parcel.readString()
            val universalAdIdCount = parcel.readInt()
            val universalAdIds = ArrayList<UniversalAdId>(universalAdIdCount)
            for (index in 0 until universalAdIdCount) {
                // This class's class loader resolves the element classes; the non-null assertion
                // relies on the writer having written only elements from non-null lists.
                universalAdIds.add(parcel.readParcelable<UniversalAdId>(ResolvedLinearImpl::class.java.classLoader)!!)
            }
            val creativeExtensionCount = parcel.readInt()
            val creativeExtensions = ArrayList<CreativeExtension>(creativeExtensionCount)
            for (index in 0 until creativeExtensionCount) {
                creativeExtensions.add(
                    parcel.readParcelable<CreativeExtension>(ResolvedLinearImpl::class.java.classLoader)!!
                )
            }
            val trackingEventCount = parcel.readInt()
            val trackingEvents = ArrayList<TrackingEntry>(trackingEventCount)
            for (index in 0 until trackingEventCount) {
                trackingEvents.add(parcel.readParcelable<TrackingEntry>(ResolvedLinearImpl::class.java.classLoader)!!)
            }
            val clickThroughUrlTemplate = parcel.readString()
            // The non-null assertions at construction depend on writeToParcel always writing these
            // lists from non-null values.
            val clickTrackingUrlTemplates = parcel.createStringArrayList()
            val customClickUrlTemplates = parcel.createStringArrayList()
            val duration = parcel.readLong()
            val skipOffset = parcel.readLong()
            val mediaFileCount = parcel.readInt()
            val mediaFiles = ArrayList<MediaFile>(mediaFileCount)
            for (index in 0 until mediaFileCount) {
                mediaFiles.add(parcel.readParcelable<MediaFile>(ResolvedLinearImpl::class.java.classLoader)!!)
            }
            val mezzanine = parcel.readParcelable<Mezzanine>(ResolvedLinearImpl::class.java.classLoader)
            val interactiveCreativeFile =
                parcel.readParcelable<InteractiveCreativeFile>(ResolvedLinearImpl::class.java.classLoader)
            val closedCaptionFileCount = parcel.readInt()
            val closedCaptionFiles = ArrayList<Any>(closedCaptionFileCount)
            for (index in 0 until closedCaptionFileCount) {
                // Elements are read as plain Parcelable because the list's element type is Any.
                closedCaptionFiles.add(parcel.readParcelable<Parcelable>(ResolvedLinearImpl::class.java.classLoader)!!)
            }
            val iconCount = parcel.readInt()
            val icons = ArrayList<Icon>(iconCount)
            for (index in 0 until iconCount) {
                icons.add(parcel.readParcelable<Icon>(ResolvedLinearImpl::class.java.classLoader)!!)
            }
            // Arguments are positional and follow the primary constructor's parameter order.
            return ResolvedLinearImpl(
                id,
                adId,
                sequence,
                apiFramework,
                universalAdIds,
                creativeExtensions,
                trackingEvents,
                clickThroughUrlTemplate,
                clickTrackingUrlTemplates!!,
                customClickUrlTemplates!!,
                duration,
                skipOffset,
                mediaFiles,
                mezzanine,
                interactiveCreativeFile,
                closedCaptionFiles,
                icons,
            )
        }

        /**
         * Part of the Parcelable.Creator contract, used when Android reads arrays of this type.
         */
        override fun newArray(size: Int): Array<ResolvedLinearImpl?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is how Android locates a Parcelable's
         * creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ResolvedLinearImpl> = ResolvedLinearCreator()
    }
}
