package vast

import android.os.Parcelable

/** A VAST Icon over a linear creative, such as the AdChoices mark. */
interface Icon : Parcelable {
    val program: String?
    val clickThroughUrlTemplate: String?
    val clickTrackingUrlTemplates: List<String>
    val impressionUrlTemplates: List<String>
}
