package vast

import android.os.Parcelable

/** A VAST Category of an ad: the code and the authority that defines it. */
interface AdCategory : Parcelable {
    val categoryCode: String
    val authority: String?
}
