package ads.companion

/**
 * An event an ad view dispatches to the ads manager: [AdEvent] for companions, [AdEvent2] for the
 * playback controls.
 */
interface EventProvider
