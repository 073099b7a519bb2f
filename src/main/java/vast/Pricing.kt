package vast

import android.os.Parcelable

/** A VAST Pricing element: model, currency and price. */
interface Pricing : Parcelable {
    val model: String?
    val currency: String?
    val value: String?
}
