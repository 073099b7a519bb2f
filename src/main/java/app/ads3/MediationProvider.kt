/*
 * Lists mediation provider configurations, each carrying a fully qualified class name as a plain
 * string, and collects all those names into one set. Nothing here loads or checks the classes; the
 * names are only text.
 */
package app.ads3

/**
 * className is the only data each constant holds, and getProviderClassNames is the only place in
 * this file that reads it.
 */
enum class MediationProvider(val className: String) {
    FAN_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.FanProviderConfiguration"),

    DFP_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.DfpProviderConfiguration"),

    IMA_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.ImaProviderConfiguration"),

    INMOBI_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.InMobiProviderConfiguration"),

    NDA_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.NdaProviderConfiguration"),

    NDA_VIDEO_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.NdaVideoProviderConfiguration"),

    UNITY_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.UnityProviderConfiguration"),

    APPLOVIN_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.AppLovinProviderConfiguration"),

    VUNGLE_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.VungleProviderConfiguration"),

    DT_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.DtProviderConfiguration"),

    IRONSOURCE_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.IronSourceProviderConfiguration"),

    APS_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.ApsProviderConfiguration"),

    LAN_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.LanProviderConfiguration"),

    CHARTBOOST_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.ChartboostProviderConfiguration"),

    BIDMACHINE_PROVIDER_CONFIGURATION("com.naver.gfpsdk.mediation.BidMachineProviderConfiguration")
    ;

    companion object {
        /**
         * Maps every constant to its className in declaration order; toSet drops any repeated name
         * and keeps that order. Adding a constant adds its name here with no other change.
         */
        fun getProviderClassNames(): Set<String> {
            return values().map( MediationProvider::className ).toSet()
        }
    }
}
