package ui

import ads.companion.EventProvider

/**
 * An event of a VAST industry icon (shown, clicked) on the ad's view.
 */
interface IconEvent : EventProvider
