/*
 * Keeps lists of BaseAd trackers for each BaseAdCallback key by forwarding every MutableMap member
 * to one private map. On top of that it adds a lookup with an empty fallback, appending to a key's
 * list, and withPostfix, which rewrites every stored list in place.
 */
package app.ads3

import app.ads3.BaseAd.BaseAdCallback

class EventTrackerMap: MutableMap<BaseAdCallback, MutableList<BaseAd>> {
    private val trackersByKey: MutableMap<BaseAdCallback, MutableList<BaseAd>> = mutableMapOf()

// kotlin funs =====================================================================================
    fun getTrackersOrEmpty(key: BaseAdCallback): MutableList<BaseAd> = this[key] ?: mutableListOf()

    /**
     * Creates and stores the key's list on first use, then appends to it, keeping any duplicates.
     */
    fun addTrackers(key: BaseAdCallback, eventTrackers: List<BaseAd>): MutableList<BaseAd> {
        return getOrPut(key) { mutableListOf() }.apply { addAll(eventTrackers) }
    }

    /**
     * Replaces each list with a new one in which ProgressEventTracker and NonProgressEventTracker
     * items become copies with fired reset and postfixPath set, while other items stay the same
     * instances. During iteration only the values of existing keys are replaced. It returns this
     * same map, not a copy.
     */
    fun withPostfix(postfix: String): EventTrackerMap {
        forEach { (key, value) ->
            put(
                key, value.map {
                    when (it) {
                        is ProgressEventTracker -> it.copy(fired = false, postfixPath = postfix)
                        is NonProgressEventTracker -> it.copy(fired = false, postfixPath = postfix)
                        else -> it
                    }
                }.toMutableList()
            )
        }

        return this
    }

// MutableMap interface ============================================================================
    override val entries: MutableSet<MutableMap.MutableEntry<BaseAdCallback, MutableList<BaseAd>>> get() = trackersByKey.entries

    override val keys: MutableSet<BaseAdCallback> get() = trackersByKey.keys

    override val values: MutableCollection<MutableList<BaseAd>> get() = trackersByKey.values

    override val size: Int get() = trackersByKey.size

    override fun put(key: BaseAdCallback, value: MutableList<BaseAd>): MutableList<BaseAd>? = trackersByKey.put(key, value)

    override fun remove(key: BaseAdCallback): MutableList<BaseAd>? = trackersByKey.remove(key)

    override fun putAll(from: Map<out BaseAdCallback, MutableList<BaseAd>>) = trackersByKey.putAll(from)

    override fun containsKey(key: BaseAdCallback): Boolean = trackersByKey.containsKey(key)

    override fun containsValue(value: MutableList<BaseAd>): Boolean = trackersByKey.containsValue(value)

    override fun get(key: BaseAdCallback): MutableList<BaseAd>? = trackersByKey[key]

    override fun isEmpty(): Boolean = trackersByKey.isEmpty()

    override fun clear() = trackersByKey.clear()
}
