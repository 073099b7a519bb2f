package vast

/** A VAST Advertiser. */
interface Advertiser : android.os.Parcelable
