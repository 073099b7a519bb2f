package com.naver.ads.internal.video

/**
 * The ads of a VAST document in play order: the ads with a sequence attribute form one pod (sorted
 * by sequence), then every ad without one stands alone.
 */
class AdSequence private constructor(private val pods: ArrayDeque<Pod>) : Iterable<AdSequence.Pod> {

    class Pod(val ads: List<AdImpl>)

    /** Takes the next pod off the front, or null when none is left. */
    fun poll(): Pod? = pods.removeFirstOrNull()

    override fun iterator(): Iterator<Pod> = pods.iterator()

    companion object {
        @JvmStatic
        fun create(ads: List<AdImpl>): AdSequence {
            val pods = ArrayDeque<Pod>()
            val sequenced = ads.filter { it.sequence != null }.sortedBy { it.sequence }
            if (sequenced.isNotEmpty()) {
                pods.add(Pod(sequenced))
            }
            ads.filter { it.sequence == null }.forEach { pods.add(Pod(listOf(it))) }
            return AdSequence(pods)
        }
    }
}
