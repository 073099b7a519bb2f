/*
 * EventTracking holds fifteen lists of NonProgressEventTracker, one per TrackingEvent, and indexes
 * them by event in an EventTrackerMap when it is constructed. EventTrackingParser fills each list
 * from the JSON array named by that event's eventName. The Parcelable path writes each list as a
 * count followed by its trackers and reads them back in the same order. The same list order
 * appears in the constructor, events, writeToParcel, createFromParcel and parse, and adding or
 * moving a list means changing all five together.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import app.json.JsonParser
import org.json.JSONObject

/**
 * The order of the constructor parameters is the order EventTrackingCreator reads and
 * EventTrackingParser fills. If two lists are swapped in one place but not the others, trackers
 * are attached to the wrong event.
 */
data class EventTracking(
    val ackImpressions: MutableList<NonProgressEventTracker>,
    val clicks: MutableList<NonProgressEventTracker>,
    val completions: MutableList<NonProgressEventTracker>,
    val mute: MutableList<NonProgressEventTracker>,
    val attached: MutableList<NonProgressEventTracker>,
    val renderedImpressions: MutableList<NonProgressEventTracker>,
    val viewableImpressions: MutableList<NonProgressEventTracker>,
    val loadErrors: MutableList<NonProgressEventTracker>,
    val startErrors: MutableList<NonProgressEventTracker>,
    val lazyRenderMediaFailed: MutableList<NonProgressEventTracker>,
    val closed: MutableList<NonProgressEventTracker>,
    val vImp1px: MutableList<NonProgressEventTracker>,
    val vImp100: MutableList<NonProgressEventTracker>,
    val vImp100p: MutableList<NonProgressEventTracker>,
    val bounce: MutableList<NonProgressEventTracker>
) : Parcelable {

    /**
     * The map is built once, at construction, from the lists passed in. It is declared in the
     * class body, so the data class's generated equals, hashCode and toString ignore it and use
     * only the fifteen lists.
     */
    val events = EventTrackerMap().apply {
        addTrackers(TrackingEvent.ACK_IMPRESSION, ackImpressions)
        addTrackers(TrackingEvent.CLICKED, clicks)
        addTrackers(TrackingEvent.COMPLETED, completions)
        addTrackers(TrackingEvent.MUTED, mute)
        addTrackers(TrackingEvent.ATTACHED, attached)
        addTrackers(TrackingEvent.RENDERED_IMPRESSION, renderedImpressions)
        addTrackers(TrackingEvent.VIEWABLE_IMPRESSION, viewableImpressions)
        addTrackers(TrackingEvent.LOAD_ERROR, loadErrors)
        addTrackers(TrackingEvent.START_ERROR, startErrors)
        addTrackers(TrackingEvent.LAZY_RENDER_MEDIA_FAILED, lazyRenderMediaFailed)
        addTrackers(TrackingEvent.CLOSED, closed)
        addTrackers(TrackingEvent.V_IMP_1PX, vImp1px)
        addTrackers(TrackingEvent.V_IMP_100, vImp100)
        addTrackers(TrackingEvent.V_IMP_100P, vImp100p)
        addTrackers(TrackingEvent.BOUNCE, bounce)
    }

    override fun describeContents() = 0

    /**
     * Each list goes out as an int count followed by its trackers, in constructor order. For
     * example, two clicks write 2 and then two tracker records, and an empty list writes only 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(ackImpressions.size)
            ackImpressions.forEach {
                it.writeToParcel(this, flags)
            }

            writeInt(clicks.size)
            clicks.forEach {
                it.writeToParcel(this, flags)
            }

            writeInt(completions.size)
            completions.forEach {
                it.writeToParcel(this, flags)
            }

            writeInt(mute.size)
            mute.forEach {
                it.writeToParcel(this, flags)
            }

            writeInt(attached.size)
            attached.forEach {
                it.writeToParcel(this, flags)
            }

            writeInt(renderedImpressions.size)
            renderedImpressions.forEach {
                it.writeToParcel(this, flags)
            }

            writeInt(viewableImpressions.size)
            viewableImpressions.forEach {
                it.writeToParcel(this, flags)
            }

            writeInt(loadErrors.size)
            loadErrors.forEach {
                it.writeToParcel(this, flags)
            }

            writeInt(startErrors.size)
            startErrors.forEach {
                it.writeToParcel(this, flags)
            }

            writeInt(lazyRenderMediaFailed.size)
            lazyRenderMediaFailed.forEach {
                it.writeToParcel(this, flags)
            }

            writeInt(closed.size)
            closed.forEach {
                it.writeToParcel(this, flags)
            }

            writeInt(vImp1px.size)
            vImp1px.forEach {
                it.writeToParcel(this, flags)
            }

            writeInt(vImp100.size)
            vImp100.forEach {
                it.writeToParcel(this, flags)
            }

            writeInt(vImp100p.size)
            vImp100p.forEach {
                it.writeToParcel(this, flags)
            }

            // bounce is written last, matching the last list that createFromParcel reads.
            writeInt(bounce.size)
            bounce.forEach {
                it.writeToParcel(this, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Creator<EventTracking> = EventTrackingCreator()
        
        /**
         * Exposes the EventTrackingParser singleton as a static field.
         */
        @JvmField
        val PARSER = EventTrackingParser
    }

    class EventTrackingCreator : Creator<EventTracking> {
        /**
         * Kotlin evaluates arguments left to right, and each MutableList(n) reads its count before
         * running the lambda n times. Each run reads one tracker, so the parcel is consumed in
         * exactly the order writeToParcel produced it.
         */
        override fun createFromParcel(source: Parcel): EventTracking =
            EventTracking(
                MutableList(source.readInt()) {
                    NonProgressEventTracker.CREATOR.createFromParcel(source)
                },
                MutableList(source.readInt()) {
                    NonProgressEventTracker.CREATOR.createFromParcel(source)
                },
                MutableList(source.readInt()) {
                    NonProgressEventTracker.CREATOR.createFromParcel(source)
                },
                MutableList(source.readInt()) {
                    NonProgressEventTracker.CREATOR.createFromParcel(source)
                },
                MutableList(source.readInt()) {
                    NonProgressEventTracker.CREATOR.createFromParcel(source)
                },
                MutableList(source.readInt()) {
                    NonProgressEventTracker.CREATOR.createFromParcel(source)
                },
                MutableList(source.readInt()) {
                    NonProgressEventTracker.CREATOR.createFromParcel(source)
                },
                MutableList(source.readInt()) {
                    NonProgressEventTracker.CREATOR.createFromParcel(source)
                },
                MutableList(source.readInt()) {
                    NonProgressEventTracker.CREATOR.createFromParcel(source)
                },
                MutableList(source.readInt()) {
                    NonProgressEventTracker.CREATOR.createFromParcel(source)
                },
                MutableList(source.readInt()) {
                    NonProgressEventTracker.CREATOR.createFromParcel(source)
                },
                MutableList(source.readInt()) {
                    NonProgressEventTracker.CREATOR.createFromParcel(source)
                },
                MutableList(source.readInt()) {
                    NonProgressEventTracker.CREATOR.createFromParcel(source)
                },
                MutableList(source.readInt()) {
                    NonProgressEventTracker.CREATOR.createFromParcel(source)
                },
                MutableList(source.readInt()) {
                    // This final block reads the bounce list, written last by writeToParcel.
                    NonProgressEventTracker.CREATOR.createFromParcel(source)
                }
            )

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<EventTracking?> =
            Array(size) { null }
    }

    object EventTrackingParser : JsonParser<EventTracking> {
        /**
         * Looks up the array under the event's eventName and turns each element object into a
         * tracker. The tracker takes the element's "url" and the event's isSendImmediately flag.
         * optString gives an empty string when "url" is absent.
         */
        fun JSONObject.parseList(event: TrackingEvent): MutableList<NonProgressEventTracker> =
            optJSONArray(event.eventName).mapObjects {
                NonProgressEventTracker(
                    it.optString("url"),
                    event.isSendImmediately
                )
            }

        override fun parse(json: JSONObject?): EventTracking? {
            // Null input returns null at once, before any list is parsed.
            val jsonObject = json ?: return null

            // An exception from any of the fifteen parseList calls or the constructor makes parse
            // return null, never a partly filled EventTracking.
            return runCatching {
                EventTracking(
                    jsonObject.parseList(TrackingEvent.ACK_IMPRESSION),
                    jsonObject.parseList(TrackingEvent.CLICKED),
                    jsonObject.parseList(TrackingEvent.COMPLETED),
                    jsonObject.parseList(TrackingEvent.MUTED),
                    jsonObject.parseList(TrackingEvent.ATTACHED),
                    jsonObject.parseList(TrackingEvent.RENDERED_IMPRESSION),
                    jsonObject.parseList(TrackingEvent.VIEWABLE_IMPRESSION),
                    jsonObject.parseList(TrackingEvent.LOAD_ERROR),
                    jsonObject.parseList(TrackingEvent.START_ERROR),
                    jsonObject.parseList(TrackingEvent.LAZY_RENDER_MEDIA_FAILED),
                    jsonObject.parseList(TrackingEvent.CLOSED),
                    jsonObject.parseList(TrackingEvent.V_IMP_1PX),
                    jsonObject.parseList(TrackingEvent.V_IMP_100),
                    jsonObject.parseList(TrackingEvent.V_IMP_100P),
                    jsonObject.parseList(TrackingEvent.BOUNCE)
                )
            }.getOrNull()
        }
    }
}
