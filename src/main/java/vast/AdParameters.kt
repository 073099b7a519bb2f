package vast

/** VAST AdParameters of a creative. */
interface AdParameters {
    val xmlEncoded: Boolean?
}
