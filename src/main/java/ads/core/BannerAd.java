package ads.core;

import app.ads3.AdSize2;

/**
 * A banner ad whose size can be read. BannerViewListener reports the loaded view.
 */
public interface BannerAd extends Ad {

  interface BannerViewListener {

    /**
     * Invoked when the banner ad view has been loaded.
     *
     * @param adView reference to the banner ad view
     */
    void onBannerAdViewLoaded(BannerAdLoader2 adView);
  }

  /**
   * Returns the BannerAdSize of current Ad.
   *
   * @return BannerAdSize
   */
  AdSize2 getBannerAdSize();
}
