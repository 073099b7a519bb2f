/*
 * Parses VAST for a media source and reports progress to a VastListener. createParser builds a
 * VastLoader from the given options.
 */
package ads.vast

import app.video.AdsRequest
import app.video.MediaSource
import app.video.MimeType
import app.video.ParserOptions
import app.video.VideoAdsRenderingOptions
import com.naver.ads.internal.video.VastLoader

interface VastParser {

    /**
     * Defaults to a maxBitrateKbps of -1 and the renderer's default MIME type list.
     */
    data class PreOptimizationOptions(
        override val maxBitrateKbps: Int = -1,
        override val mimeTypes: List<MimeType> = VideoAdsRenderingOptions.DEFAULT_MIME_TYPES,
    ) : ParserOptions

    fun parse(videoSource: MediaSource, config: AdsRequest, vastTreeListener: VastListener)

    companion object {
        // Null options are passed to VastLoader unchanged.
        internal fun createParser(options: ParserOptions?): VastParser {
            return VastLoader(preOptimizationOptions = options)
        }
    }
}
