package app.ads3

/** No registered adapter class matches the ad's render, creative, product and sub render type. */
class AdapterNotFoundException(
    renderType: AdNetwork,
    creativeType: AdFormat,
    productType: AdType,
    private val subRenderType: ImageFit? = null,
) : AdapterException(renderType, creativeType, productType) {
    override val message: String
        get() = "Not found adapter. renderType[$renderType] creativeType[$creativeType] productType[$productType]" +
            (subRenderType?.let { " subRenderType[$it]" } ?: "")
}
