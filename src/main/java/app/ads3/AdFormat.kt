package app.ads3

/** The creative type of an ad answer ("creativeType"). */
enum class AdFormat(val value: String) {
    BANNER("BANNER"),
    NATIVE("NATIVE"),
    VIDEO("VIDEO"),
    COMBINED("COMBINED"),
    ;

    companion object {
        @JvmStatic
        fun findIgnoreCase(value: String?): AdFormat? = entries.find { it.value.equals(value, ignoreCase = true) }
    }
}
