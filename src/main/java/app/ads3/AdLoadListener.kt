package app.ads3

/**
 * Told once per [ResourceLoader.load]: every image and VAST of the request arrived, or one failed.
 */
interface AdLoadListener {
    fun onSuccess(request: ResourceRequest, response: ResourceResponse)

    fun onError(request: ResourceRequest, exception: Exception)
}
