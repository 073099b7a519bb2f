/*
 * Callbacks for VAST loading: fetch start and end per URI, each raw parse, then a resolved result
 * or a failure. Only the last two have no default no-op.
 */
package ads.vast

import android.net.Uri
import app.video.LoadException
import model.Ad
import vast.CreativeExtension
import vast.RawVast

interface VastListener {

    fun onFetching(uri: Uri, wrapperDepth: Int, wrapper: Ad?) {}

    fun onFetched(uri: Uri, wrapperDepth: Int, elapsedTimeMillis: Long) {}

    fun onParsedRawVast(vast: RawVast, uri: Uri?, wrapperDepth: Int) {}

    fun onParsedResolvedVast(resolvedVast: ResolvedVast)

    fun onFailedToParse(error: LoadException, extensions: List<CreativeExtension>)
}
