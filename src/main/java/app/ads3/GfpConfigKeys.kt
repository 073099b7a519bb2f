package app.ads3

import flag.FlagSpec

/**
 * The GFP SDK's settings, named in the app's manifest meta-data (com.naver.gfpsdk.*) and read
 * through NasFlags; the crash switch may also come from the init answer (handed in as extras).
 */
enum class GfpConfigKeys(private val flag: FlagSpec<*>) {
    PUBLISHER_CD(FlagSpec.stringFlag("com.naver.gfpsdk.PUBLISHER_CD", "", 1, -1)),
    SERVICE_CD(FlagSpec.stringFlag("com.naver.gfpsdk.SERVICE_CD", "", 1, -1)),
    AUTO_INIT(FlagSpec.booleanFlag("com.naver.gfpsdk.AUTO_INIT", true, 1, -1)),
    CRASH_DETECTOR_ENABLED(FlagSpec.booleanFlag("com.naver.gfpsdk.CRASH_DETECTOR_ENABLED", true, 5, -1)),
    NELO_TEXT_TOKEN(FlagSpec.stringFlag("com.naver.gfpsdk.NELO_TEXT_TOKEN", "", 1, -1)),
    ;

    fun getValue(): Any = flag.value!!
}
