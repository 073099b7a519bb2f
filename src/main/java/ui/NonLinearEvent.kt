package ui

import ads.companion.EventProvider

/**
 * An event of a non-linear (overlay) ad's view.
 */
interface NonLinearEvent : EventProvider
