package vast

/** A parsed VAST document before its ads are resolved. */
interface RawVast
