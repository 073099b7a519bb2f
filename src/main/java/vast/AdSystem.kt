package vast

import android.os.Parcelable

/** A VAST AdSystem: the ad server that returned the ad. */
interface AdSystem : Parcelable
