package app.ads3

/** The product an ad answer is sold as ("productType"); most ads are DEFAULT. */
enum class AdType(val value: String) {
    DEFAULT("DEFAULT"),
    REWARDED("REWARDED"),
    INTERSTITIAL("INTERSTITIAL"),
    ;

    companion object {
        @JvmStatic
        fun fromValue(value: String?): AdType? = entries.find { it.value.equals(value, ignoreCase = true) }
    }
}
