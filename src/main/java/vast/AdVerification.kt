package vast

import android.os.Parcelable

/** A VAST Verification: the vendor's script and where to report that it did not run. */
interface AdVerification : Parcelable {
    val vendor: String
    val javaScriptResource: Parcelable?
    val verificationNotExecutedUrl: String?
}
