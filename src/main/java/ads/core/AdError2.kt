package ads.core

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * An ad failure as the mediation layer reports it: the [errorCode], a sub-code naming the cause
 * (e.g. "GFP_NO_FILL"), a message and the [status] the failure leaves the request in.
 */
class AdError2(val errorCode: ErrorCode, subCode: String?, message: String?, status: AdStatus? = AdStatus.ERROR) : Parcelable {

    val subCode: String = subCode.orEmpty()
    val message: String = message.orEmpty()
    val status: AdStatus = status ?: AdStatus.ERROR

    val code: Int get() = errorCode.code

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(errorCode.name)
        dest.writeString(subCode)
        dest.writeString(message)
        dest.writeString(status.name)
    }

    override fun describeContents(): Int = 0

    /** The error as AdLoadMetrics lists it. */
    fun toJson(): JSONObject = JSONObject()
        .put("code", code)
        .put("subCode", subCode)
        .put("message", message)
        .put("status", status.name)

    override fun toString(): String = "AdError2(code=$code, subCode=$subCode, message=$message, status=$status)"

    companion object Factory {
        @JvmStatic
        @JvmOverloads
        fun create(code: ErrorCode, subCode: String?, message: String?, status: AdStatus? = AdStatus.ERROR): AdError2 =
            AdError2(code, subCode, message, status)

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdError2> {
            override fun createFromParcel(source: Parcel): AdError2 = AdError2(
                ErrorCode.valueOf(source.readString()!!),
                source.readString(),
                source.readString(),
                AdStatus.valueOf(source.readString()!!)
            )

            override fun newArray(size: Int): Array<AdError2?> = arrayOfNulls(size)
        }
    }
}
