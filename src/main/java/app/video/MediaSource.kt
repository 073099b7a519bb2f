package app.video

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * A source will be used to load an [AdsResponse].
 */
sealed class MediaSource {

    /**
     * An URI source from which the [AdsRequest] will request to load an [AdsResponse].
     */
    data class UriSource(
        /**
         * An uri from which the [AdsRequest] will be requested.
         */
        val uri: Uri
    ) : MediaSource(), Parcelable {

        /**
         * createFromParcel must read fields in the same order they are written here.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(uri, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR so the platform finds the static CREATOR field it needs
         * when unparceling.
         */
        companion object CREATOR : Parcelable.Creator<UriSource> {
            override fun createFromParcel(parcel: Parcel): UriSource {
                // The class loader lets Uri be found during unparceling. The !! holds because
                // writeToParcel always writes the non-null uri.
                return UriSource(parcel.readParcelable<Uri>(UriSource::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<UriSource?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * An XML source which will be loaded as [AdsResponse].
     */
    data class XmlSource(
        /**
         * VAST/VMAP document representation in the XML format.
         */
        val xml: String
    ) : MediaSource(), Parcelable {

        /**
         * Only xml is written. createFromParcel reads it back as the single field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(xml)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<XmlSource> {
            override fun createFromParcel(parcel: Parcel): XmlSource {
                // The !! holds because writeToParcel always writes the non-null xml string.
                return XmlSource(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<XmlSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
