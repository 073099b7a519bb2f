package image

import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Fetches ad images off the main thread (http(s) urls), decodes them with the request's decoder,
 * applies its transform and answers on the main thread.
 */
object ImageLoader {
    private const val TIMEOUT_MS = 10_000
    private val executor = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun load(request: BitmapRequest, listener: ImageLoadListener) {
        executor.execute {
            val result = runCatching {
                val bitmap = request.decoderFactory.decode(request, fetch(request))
                request.transform?.transform(bitmap) ?: bitmap
            }
            mainHandler.post {
                result.fold({ listener.onResponse(request, it) },
                    { listener.onFailure(request, it as? Exception ?: RuntimeException(it)) })
            }
        }
    }

    /** Each request answers on its own. */
    @JvmStatic
    fun load(requests: List<BitmapRequest>, listener: ImageLoadListener) {
        requests.forEach { load(it, listener) }
    }

    private fun fetch(request: BitmapRequest): ByteArray {
        val connection = URL(request.imageUrl.toString()).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            if (connection.responseCode !in 200..299) {
                throw IllegalStateException("Image request failed: HTTP ${connection.responseCode}")
            }
            val bytes = connection.inputStream.use { input ->
                ByteArrayOutputStream().also { input.copyTo(it) }.toByteArray()
            }
            request.contentType = connection.contentType
            request.size = bytes.size
            return bytes
        } finally {
            connection.disconnect()
        }
    }
}
