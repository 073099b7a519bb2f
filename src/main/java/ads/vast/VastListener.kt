package ads.vast

import android.net.Uri
import app.video.LoadException
import model.Ad
import model.RawVast

/**
 * Only onParsedResolvedVast and onFailedToParse must be implemented; the other callbacks default
 * to no-ops.
 */
interface VastListener {

    fun onFetching(uri: Uri, depth: Int, ad: Ad?) {}

    fun onFetched(uri: Uri, depth: Int, durationMillis: Long) {}

    fun onParsedRawVast(rawVast: RawVast, uri: Uri?, depth: Int) {}

    fun onParsedResolvedVast(resolvedVast: ResolvedVast)

    fun onFailedToParse(exception: LoadException, errorUrlTemplates: List<String>)
}
