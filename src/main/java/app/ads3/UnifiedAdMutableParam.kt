/*
 * Holds separate options for banner, native and simple native ads plus one click handler shared by
 * all three. It derives a per-format mutable param from them on demand. Each to*Param call builds
 * a new object that pairs one format's options with the shared handler and passes null as the
 * third argument.
 */
package app.ads3

import ads.core.AdConfig
import ads.core.BannerAdOptions
import ads.core.NativeAdOptions
import ads.core.StateListener
import app.util.ClickHandler

// The interest listener is not retained; it is always treated as null.
class UnifiedAdMutableParam(
    private val bannerAdOptions: BannerAdOptions,
    private val nativeAdOptions: NativeAdOptions,
    private val nativeSimpleAdOptions: AdConfig,
    private val clickHandler: ClickHandler?,
    userShowInterestListener: StateListener?
) {
    /**
     * Only bannerAdOptions goes into the banner param; the two native option sets are not passed
     * along.
     */
    fun toBannerParam(): BannerAdMutableParam =
        BannerAdMutableParam(bannerAdOptions, clickHandler, null)

    fun getBannerAdOptions(): BannerAdOptions = bannerAdOptions
    fun getClickHandler(): ClickHandler? = clickHandler
    fun toNativeParam(): NativeAdMutableParam = NativeAdMutableParam(nativeAdOptions, clickHandler, null)
    fun getNativeAdOptions(): NativeAdOptions = nativeAdOptions
    fun toNativeSimpleParam(): NativeSimpleAdMutableParam =
        NativeSimpleAdMutableParam(nativeSimpleAdOptions, clickHandler, null)

    /**
     * Compares only the four stored values, so two instances built with different listeners are
     * still equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is UnifiedAdMutableParam) {
            return false
        }

        if (bannerAdOptions != other.bannerAdOptions) {
            return false
        }
        if (nativeAdOptions != other.nativeAdOptions) {
            return false
        }
        if (nativeSimpleAdOptions != other.nativeSimpleAdOptions) {
            return false
        }
        if (clickHandler != other.clickHandler) {
            return false
        }

        return true
    }

    /**
     * Folds in the same four values that equals compares, which keeps equal instances hashing
     * equally.
     */
    override fun hashCode(): Int {
        var result = bannerAdOptions.hashCode()
        result = 31 * result + nativeAdOptions.hashCode()
        result = 31 * result + nativeSimpleAdOptions.hashCode()
        result = 31 * result + (clickHandler?.hashCode() ?: 0)
        // the absent listener contributes 0
        return 31 * result
    }

    /**
     * The listener is printed as a fixed null, because no listener value is stored to print.
     */
    override fun toString(): String {
        return "UnifiedAdMutableParam(bannerAdOptions=$bannerAdOptions, nativeAdOptions=$nativeAdOptions, " +
            "nativeSimpleAdOptions=$nativeSimpleAdOptions, clickHandler=$clickHandler, userShowInterestListener=null)"
    }
}
