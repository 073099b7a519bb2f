/*
 * Parcels a pair of page strings, where raw may be null and pointhome may not.
 */
package com.zenrovel.pointhome.repository.settings

import android.os.Parcel
import android.os.Parcelable

data class OpenPage(
    var raw: String? = null,
    var pointhome: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(raw)
        parcel.writeString(pointhome)
    }

    companion object CREATOR : Parcelable.Creator<OpenPage> {
        override fun createFromParcel(parcel: Parcel): OpenPage {
            return OpenPage(
                raw = parcel.readString(),
                pointhome = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OpenPage?> = arrayOfNulls(size)
    }
}
