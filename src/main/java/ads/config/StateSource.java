/*
 * Declares read-only state queries for an object, namely a state int, a priority and six boolean
 * flags, plus a nested listener through which a source reports resets, activation, pauses,
 * priority and visibility changes, and state changes carrying boolean, int, long, int-pair,
 * int-triple, long-pair or object payloads.
 */
package ads.config;

public interface StateSource {
    int getState();
    int getPriority();
    boolean isActive();
    boolean isLoaded();
    boolean isPaused();
    boolean isReady();
    boolean isVisible();
    boolean isClosed();

    interface StateListener {
        void onStateReset(StateSource source);
        void onStateChangedBool(StateSource source, boolean value);
        void onStateChangedInt(StateSource source, int value);
        void onStateChangedLong(StateSource source, long value);
        void onStateChangedIntPair(StateSource source, int first, int second);
        void onStateChangedIntTriple(StateSource source, int first, int second, int third);
        void onStateChangedLongPair(StateSource source, long first, long second);
        void onStateChangedObject(StateSource source, com.bykv.vk.openvk.Is.Is.Is.Eq.b_2 data);
        void onActivated(StateSource source);
        void onPaused(StateSource source);
        void onPriorityChanged(StateSource source);
        void onVisibilityChanged(StateSource source);
        void onVisibilityChangedInt(StateSource source, int value);
    }
}
