/*
 * Holds the app ID, secret, login and custom data plus optional settings, and moves them across
 * Parcels. Nested AppSettingData is preceded by a 1 or 0 presence marker so the reader knows
 * whether to parse it. appID derives the ID to use in develop mode from originAppID each time it
 * is read.
 */
package com.zenrovel.pointhome.repository.settings

import android.os.Parcel
import android.os.Parcelable
import com.zenrovel.pointhome.PointHomeSDK

data class PointHomeServiceData(
    var originAppID: String,
    var appSecret: String,
    var customData: String = "",
    var loginRaw: String = "",
    var appSettingData: AppSettingData? = null,
    var isUserKeyInit: Boolean = false
) : Parcelable {

    // In develop mode the last four characters of the app ID are replaced with "TEST".
    val appID: String
        get() = if (PointHomeSDK.setDevelopMode) {
            // For example "ABCDEFGH" becomes "ABCDTEST". IDs shorter than four characters yield
            // "test" instead.
            if (originAppID.length >= 4) originAppID.substring(0, originAppID.length - 4) + "TEST" else "test"
        } else {
            originAppID
        }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(originAppID)
        parcel.writeString(appSecret)
        parcel.writeString(customData)
        parcel.writeString(loginRaw)

        // The marker must precede the nested fields, and isUserKeyInit must come after them,
        // matching the read order in createFromParcel.
        appSettingData?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        parcel.writeInt(if (isUserKeyInit) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PointHomeServiceData> {
        override fun createFromParcel(parcel: Parcel): PointHomeServiceData {
            return PointHomeServiceData(
                originAppID = parcel.readString()!!,
                appSecret = parcel.readString()!!,
                customData = parcel.readString()!!,
                loginRaw = parcel.readString()!!,
                appSettingData = parcel.readInt().let {
                    // Zero means no settings were written, so the nested read is skipped.
                    if (it == 0) null else AppSettingData.createFromParcel(parcel)
                },
                isUserKeyInit = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PointHomeServiceData?> = arrayOfNulls(size)
    }
}
