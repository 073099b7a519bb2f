/*
 * Config holds an SDK init timestamp, an optional viewability config, an ad-choice int and an
 * optional autoplay config. It is built from JSON through PARSER or rebuilt from a Parcel through
 * CREATOR. writeToParcel and createFromParcel must agree on field order, and an int flag comes
 * before each nullable field: 0 for null, 1 for present. PARSER returns null when given null JSON
 * or when building throws.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable
import app.json.JsonParser
import org.json.JSONObject

data class Config(
    val sdkInitLastUpdateMillis: Long,
    val viewableImpConfig: ViewabilityConfig?,
    val adChoice: Int,
    val autoPlayConfig: AutoPlayConfig?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeLong(sdkInitLastUpdateMillis)
        // The flag tells createFromParcel whether a ViewabilityConfig record follows; without it,
        // every later read would fall out of step with what was written.
        if (viewableImpConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            viewableImpConfig.writeToParcel(parcel, i)
        }
        parcel.writeInt(adChoice)

        if (autoPlayConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            autoPlayConfig.writeToParcel(parcel, i)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Config> = object : Parcelable.Creator<Config> {
            // Read order is long, flag, optional ViewabilityConfig, int, flag, optional
            // AutoPlayConfig, matching writeToParcel.
            override fun createFromParcel(source: Parcel): Config =
                Config(
                    sdkInitLastUpdateMillis = source.readLong(),
                    viewableImpConfig = if (source.readInt() == 0) {
                        null
                    } else {
                        ViewabilityConfig.CREATOR.createFromParcel(source)
                    },
                    adChoice = source.readInt(),
                    autoPlayConfig = if (source.readInt() == 0) {
                        null
                    } else {
                        AutoPlayConfig.CREATOR.createFromParcel(source)
                    },
                )

            override fun newArray(size: Int): Array<Config?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val PARSER = object : JsonParser<Config> {
            override fun parse(json: JSONObject?): Config? {
                val jsonObject = json ?: return null

                // runCatching catches any exception from the nested parsers or the constructor,
                // and the whole result becomes null.
                return runCatching {
                    // Absent keys fall back to 0 for sdkInitLastUpdateMillis and -1 for adChoice,
                    // while a missing "imp" or "autoPlay" object passes null to its nested parser.
                    Config(
                        sdkInitLastUpdateMillis = jsonObject.optLong("sdkInitLastUpdateMillis"),
                        viewableImpConfig = ViewabilityConfig.parse(
                            jsonObject.optJSONObject(
                                "imp"
                            )
                        ),
                        adChoice = jsonObject.optInt("adChoice", -1),
                        autoPlayConfig = AutoPlayConfig.PARSER.parse(jsonObject.optJSONObject("autoPlay"))
                    )
                }.getOrNull()

            }
        }
    }
}
