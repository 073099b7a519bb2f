package com.zenrovel.sdk.cashbutton.core.entity.settings

/** The keys of the ad networks the app uses. */
data class ADNetworkSetting(
    val igaworks: IGAWorks = IGAWorks(),
    val manPlus: ManPlus = ManPlus(),
    val zenvitec: Zenvitec = Zenvitec(),
) {
    /** Readers use the network's full name. */
    val igaWorks: IGAWorks get() = igaworks

    data class IGAWorks(val appKey: String = "", val hashKey: String = "")

    data class ManPlus(val publisherCode: String = "", val mediaCode: String = "")

    data class Zenvitec(
        val nativeUnitID: String = "",
        val feedUnitID: String = "",
        val popUnitID: String = "",
        val screenUnitID: String = "",
        val useZenvitec: Boolean = true,
    )
}
