/*
 * Adapter exception for a blacklisted provider; its message names the render type inside "Ad
 * Provider[...]".
 */
package app.ads3

class BlacklistedProviderException(
    renderType: AdNetwork,
    creativeType: AdFormat,
    productType: AdType
) : AdapterException(renderType, creativeType, productType) {
    override val message: String
        get() = "Ad Provider[$renderType] Blacklisted"
}
