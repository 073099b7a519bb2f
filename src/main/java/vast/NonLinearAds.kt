package vast

import model.TrackingEntry

/** A VAST NonLinearAds element. */
interface NonLinearAds {
    val trackingEvents: List<TrackingEntry>
}
