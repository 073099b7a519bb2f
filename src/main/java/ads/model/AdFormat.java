package ads.model;

/**
 * How an ad is placed: in a view, full screen, or as assets the host binds itself.
 */
public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    NATIVE
}
