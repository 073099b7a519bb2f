package com.naver.gfpsdk.internal.mediation.nda

import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import observer.ObserverCallback

/**
 * 광고 객체를 오래 본 시간으로 이벤트를 트리거한다.
 */
internal class VisibilityTimeObserver(
    callback: ObserverCallback<ViewGroupObserverEntry>,
    private val childViewCount: Int,
    private val visibilityTimeMillis: Long,
    private val visibilityPx: Int = Int.MIN_VALUE,
    private val visibilityRatio: Double = 0.0,
    private val oneTime: Boolean = true
) : ViewabilityObserver(callback) {

    override var oldObserverEntry = ViewGroupObserverEntry(listOf())

    /**
     * 각 뷰가 보여진 시간.
     */
    @VisibleForTesting
    val visibleTimes: MutableMap<Int, Long> = HashMap(childViewCount)

    /**
     * 각 뷰가 한 번 이상 처리되었는지 여부
     */
    @VisibleForTesting
    val oneTimeFired: MutableMap<Int, Boolean> = HashMap(childViewCount)
    private var lastFiredState = 0

    /**
     * Only invalidates in one-time mode, once every child has fired. Until all childViewCount ids
     * have recorded entries, it stays valid.
     */
    override fun isInvalidated() =
        oneTime && (oneTimeFired.values.takeIf { it.size == childViewCount }?.all { it } ?: false)

    override fun internalCheck(observerEntry: ViewGroupObserverEntry) {
        val now = SystemClock.uptimeMillis()
        // The first check has no previous timestamp and adds zero time. Time accumulates only for
        // entries that pass isVisibleEntry, because && short-circuits.
        val timeDiff = when {
            previousTimeMillis > 0 -> now - previousTimeMillis
            else -> 0L
        }

        // 현재 보여지고 visibilityTime 를 초과한 뷰 상태만 가져온다.
        val visibleEntry = observerEntry.filterEntries { entry ->
            isVisibleEntry(entry) && accumulateVisibleTime(entry, timeDiff)
        }

        previousTimeMillis = now

        if (visibleEntry.hasEntries()) {
            val size = visibleEntry.itemObserverEntries.size

            // In one-time mode, every qualifying view is new, so it always fires. Otherwise fires
            // only when the count of qualifying views changes, for example from 2 to 3.
            // Repeated checks with the same count do not fire again.
            if (oneTime || size != lastFiredState) {
                lastFiredState = size
                fire(visibleEntry)
            }
        }
    }

    /**
     * 뷰가 지정한 기준치 이상으로 보여지는지 여부.(단발성 여부 포함)
     */
    fun isVisibleEntry(entry: ViewObserverEntryWithId): Boolean {
        val id = entry.viewId
        val check = when {
            // Int.MIN_VALUE means no pixel threshold was given, so the ratio decides visibility.
            visibilityPx == Int.MIN_VALUE -> entry.observerEntry.visibleRatio >= visibilityRatio
            else -> entry.observerEntry.visiblePx >= visibilityPx
        }

        return check && when {
            oneTime -> oneTimeFired[id] != true
            else -> true
        }
    }

    /**
     * 처리할 대상의 [visibleTimes] 값을 [timeDiff] 만큼 증가시킨다.
     * @return 증가된 대상 값이 일정 조건을 충족하여 이벤트 처리 대상이면 true
     */
    fun accumulateVisibleTime(entry: ViewObserverEntryWithId, timeDiff: Long): Boolean {
        val id = entry.viewId
        val totalTime = (visibleTimes[id] ?: 0L) + timeDiff
        visibleTimes[id] = totalTime

        if (totalTime >= visibilityTimeMillis) {
            // In one-time mode, this mark makes isVisibleEntry skip the id on later checks.
            oneTimeFired[id] = true
            return true
        }

        return false
    }

    override fun reset(inBackground: Boolean) {
        super.reset(inBackground)
        oldObserverEntry = ViewGroupObserverEntry(listOf())
    }
}
