package observer;

import java.util.Set;

/** Told which of the visibility durations it asked for were reached (see onTimeRanges). */
public interface FulfilledCallback {
    void onFulfilled(Set<Long> fulfilledTimes);
}
