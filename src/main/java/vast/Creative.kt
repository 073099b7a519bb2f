package vast

import android.os.Parcelable
import model.TrackingEntry

/**
 * A VAST creative as the player uses it: its ids, tracking entries and click URLs.
 */
interface Creative : Parcelable {
    val id: String?
    val adId: String?
    val sequence: Int?
    val apiFramework: String?
    val universalAdIds: List<UniversalAdId>
    val creativeExtensions: List<CreativeExtension>
    val trackingEvents: List<TrackingEntry>
    val clickThroughUrlTemplate: String?
    val clickTrackingUrlTemplates: List<String>
    val customClickUrlTemplates: List<String>
}
