/*
 * Parcels an app's settings by nesting AppData and OpenPage inline. writeToParcel delegates to
 * each nested writer around a boolean, and createFromParcel reads everything back in the same
 * sequence.
 */
package com.zenrovel.pointhome.repository.settings

import android.os.Parcel
import android.os.Parcelable

data class AppSettingData(
    var app: AppData,
    var isChanneling: Boolean,
    var openPage: OpenPage
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        app.writeToParcel(parcel, flags)
        // The flag is stored as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (isChanneling) 1 else 0)
        openPage.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<AppSettingData> {
        override fun createFromParcel(parcel: Parcel): AppSettingData {
            return AppSettingData(
                app = AppData.createFromParcel(parcel),
                isChanneling = parcel.readInt() != 0,
                openPage = OpenPage.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AppSettingData?> = arrayOfNulls(size)
    }
}
