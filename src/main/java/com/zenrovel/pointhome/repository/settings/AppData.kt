/*
 * Carries an app's name, vendor and store URL across Android Parcels. It writes the three strings
 * in declaration order and reads them back in that same order.
 */
package com.zenrovel.pointhome.repository.settings

import android.os.Parcel
import android.os.Parcelable

data class AppData(
    var name: String = "",
    var vendor: String = "",
    var storeUrl: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(vendor)
        parcel.writeString(storeUrl)
    }

    companion object CREATOR : Parcelable.Creator<AppData> {
        override fun createFromParcel(parcel: Parcel): AppData {
            // Reads must follow the write order in writeToParcel. The non-null assertions hold
            // because each field is a non-null string when written.
            return AppData(
                name = parcel.readString()!!,
                vendor = parcel.readString()!!,
                storeUrl = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AppData?> = arrayOfNulls(size)
    }
}
