/*
 * RewardedInfo holds rewardGrantSec and two int settings, filled from JSON by PARSER or carried
 * through a Parcel by CREATOR.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable
import app.json.JsonParser
import org.json.JSONObject

data class RewardedInfo(
    val rewardGrantSec: Long,
    val showCloseButton: Int,
    val preventLeave: Int,
) : Parcelable {
    /**
     * Writes a long, then two ints; createFromParcel must read the same types in the same order,
     * or values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeLong(rewardGrantSec)
        parcel.writeInt(showCloseButton)
        parcel.writeInt(preventLeave)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RewardedInfo> = object : Parcelable.Creator<RewardedInfo> {
            override fun createFromParcel(source: Parcel): RewardedInfo {
                return RewardedInfo(
                    rewardGrantSec = source.readLong(),
                    showCloseButton = source.readInt(),
                    preventLeave = source.readInt()
                )
            }

            override fun newArray(size: Int): Array<RewardedInfo?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val PARSER = object : JsonParser<RewardedInfo> {
            override fun parse(json: JSONObject?): RewardedInfo? {
                val jsonObject = json ?: return null

                // Null JSON has already returned null above, and any exception while building also
                // yields null.
                return runCatching {
                    // rewardGrantSec is read from the key "rewardGrant", and each of the three
                    // values falls back to 0 when its key is absent.
                    RewardedInfo(
                        rewardGrantSec = jsonObject.optLong("rewardGrant"),
                        showCloseButton = jsonObject.optInt("showCloseButton", 0),
                        preventLeave = jsonObject.optInt("preventLeave", 0)
                    )
                }.getOrNull()
            }

        }
    }

}
