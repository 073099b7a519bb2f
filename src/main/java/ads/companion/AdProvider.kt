package ads.companion

/**
 * What an ad view is initialized with: the ad (ads.vast.VastAd) for the controls, the resolved
 * companion (ads.vast.MediaConstraints) for the companion views.
 */
interface AdProvider
