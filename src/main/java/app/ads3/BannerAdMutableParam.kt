/*
 * Bundles banner ad options with an optional click handler and an optional state listener, and
 * gives the bundle value equality. equals compares all three properties, and hashCode folds the
 * same three with factor 31, so equal instances hash alike.
 */
package app.ads3

import ads.core.BannerAdOptions
import ads.core.StateListener
import app.util.ClickHandler

class BannerAdMutableParam (
    val bannerAdOptions: BannerAdOptions,
    val clickHandler: ClickHandler? = null,
    userShowInterestListener: StateListener? = null
){

    // The listener passed to the constructor, kept for later notification.
    val userShowInterestListener: StateListener? = userShowInterestListener

    /**
     * Equality rests on bannerAdOptions, clickHandler and userShowInterestListener.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null and objects of any other type reach this line and compare unequal.
        if (other !is BannerAdMutableParam) return false

        if (bannerAdOptions != other.bannerAdOptions) return false
        if (clickHandler != other.clickHandler) return false
        if (userShowInterestListener != other.userShowInterestListener) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bannerAdOptions.hashCode()
        // A null handler or listener adds 0, so with both null the hash is 961 times
        // bannerAdOptions.hashCode().
        result = 31 * result + (clickHandler?.hashCode() ?: 0)
        result = 31 * result + (userShowInterestListener?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BannerAdMutableParam(bannerAdOptions=$bannerAdOptions, clickHandler=$clickHandler, userShowInterestListener=$userShowInterestListener)"
    }


}
