package app.ads3

import android.os.Parcel
import android.os.Parcelable
import app.json.JsonParser
import org.json.JSONObject

/**
 * The "adchoice" object of an ad's info: the privacy page and the ad-mute (feedback) address the
 * ad's AdChoices mark opens. Missing keys give empty strings.
 */
data class AdChoice(
    val privUrl: String,
    val muteUrl: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(privUrl)
        out.writeString(muteUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdChoice> = object : Parcelable.Creator<AdChoice> {
            override fun createFromParcel(parcel: Parcel) = AdChoice(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<AdChoice?> = arrayOfNulls(size)
        }

        @JvmField
        val parser = object : JsonParser<AdChoice> {
            override fun parse(json: JSONObject?): AdChoice? = json?.runCatching {
                AdChoice(privUrl = optString("privUrl"), muteUrl = optString("muteUrl"))
            }?.getOrNull()
        }
    }
}
