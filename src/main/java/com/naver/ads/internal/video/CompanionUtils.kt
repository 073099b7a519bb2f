package com.naver.ads.internal.video

import ads.vast.MediaConstraints
import ads.vast.VastResources.VastResource

/**
 * Picks what a companion view shows and how well a companion fits a view.
 */
internal object CompanionUtils {

    /**
     * The companion's resource of the highest weight: HTML, then iframe, then an image static
     * resource; null when it holds none of them.
     */
    fun resourceOf(creative: MediaConstraints): VastResource? {
        val resources = creative.htmlResources.map { VastResource.HtmlResource(it) } +
            creative.iFrameResources.map { VastResource.IFrameResource(it) } +
            creative.staticResources.filter { it.creativeType?.startsWith("image/", ignoreCase = true) ?: true }
                .map { VastResource.ImageResource(it.uri) }
        return resources.maxByOrNull { it.weight }
    }

    /**
     * Higher is better: the resource's weight times how close the companion's width and height are
     * to the view's (each the smaller over the larger). 0 when it has no resource or no size.
     */
    fun fitScore(creative: MediaConstraints, width: Int, height: Int): Double {
        val resource = resourceOf(creative) ?: return 0.0
        return resource.weight * sizeFit(creative.width, width) * sizeFit(creative.height, height)
    }

    private fun sizeFit(size: Int, viewSize: Int): Double {
        if (size <= 0 || viewSize <= 0) return 0.0
        return minOf(size, viewSize).toDouble() / maxOf(size, viewSize)
    }
}
