/*
 * Stores an autoplay time in seconds plus a control type, reads them from JSON, and carries them
 * across Parcels. Int.MAX_VALUE acts as the sentinel that both parsing and the millisecond
 * conversion pass through unchanged. The control type is stored by its int value in JSON but by
 * its enum name in a Parcel.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable
import app.json.JsonParser
import org.json.JSONObject

class AutoPlayConfig internal constructor(
    private val timeInSeconds: Int = Int.MAX_VALUE,
    private val controlType: AutoPlayControlType = AutoPlayControlType.DEFAULT,
) : Parcelable {

    /**
     * Converts seconds to milliseconds, so 5 becomes 5000. Int.MAX_VALUE is returned as is because
     * multiplying it would overflow.
     */
    fun getTimeInMillis(): Int =
        if (timeInSeconds == Int.MAX_VALUE) Int.MAX_VALUE else timeInSeconds * 1000

    fun getControlType(): AutoPlayControlType = controlType

    class AutoPlayConfigParser : JsonParser<AutoPlayConfig> {
        override fun parse(json: JSONObject?): AutoPlayConfig? = json?.runCatching {
            // A missing "time" key and any negative value, such as -1, both end up as
            // Int.MAX_VALUE, while 0 is kept.
            var time = optInt("time", Int.MAX_VALUE)
            if (time < 0) {
                time = Int.MAX_VALUE
            }

            AutoPlayConfig(
                timeInSeconds = time,
                controlType = AutoPlayControlType.fromValue(
                    optInt("controlType", AutoPlayControlType.DEFAULT.getValue())
                )
            )
        }?.getOrNull()
    }

    class AutoPlayConfigCreator : Parcelable.Creator<AutoPlayConfig> {
        override fun createFromParcel(parcel: Parcel): AutoPlayConfig {
            val timeInSeconds = parcel.readInt()
            // valueOf throws for a name that matches no constant; the name is the one
            // writeToParcel stores.
            val controlType = AutoPlayControlType.valueOf(parcel.readString()!!)
            return AutoPlayConfig(timeInSeconds, controlType)
        }

        override fun newArray(size: Int): Array<AutoPlayConfig?> {
            return arrayOfNulls(size)
        }
    }

    enum class AutoPlayControlType(private val value: Int) {
        DEFAULT(1),
        CENTER_VERTICAL_LINE_MET(2);

        fun getValue(): Int {
            return value
        }

        companion object LOOKUP {
            /**
             * Any unknown value, for example 3, falls back to DEFAULT instead of throwing.
             */
            fun fromValue(value: Int): AutoPlayControlType {
                return values().firstOrNull { it.getValue() == value } ?: DEFAULT
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(timeInSeconds)
        dest.writeString(controlType.name)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutoPlayConfig) return false

        if (timeInSeconds != other.timeInSeconds) return false
        if (controlType != other.controlType) return false

        return true
    }

    /**
     * Combines the same two values that equals compares, so equal configs produce equal hashes.
     */
    override fun hashCode(): Int {
        val result = timeInSeconds
        return 31 * result + controlType.hashCode()
    }

    override fun toString(): String {
        return "AutoPlayConfig(timeInSeconds=$timeInSeconds, controlType=$controlType)"
    }

    companion object {
        @JvmField
        val PARSER = AutoPlayConfigParser()

        @JvmField
        val CREATOR = AutoPlayConfigCreator()
    }
}
