package ads.core;

/**
 * One expand or collapse step of an expandable ad, delivered through ExpandableAdListener.
 */
public interface ExpandableAdEvent {

  /**
   * Listener to receive callbacks based on state change.
   */
  interface ExpandableAdListener {

    /**
     * Callback for general expand related.
     *
     * @param event expandable ad event object
     */
    void onExpandableAdEvent(ExpandableAdEvent event);
  }

  /**
   * Which step this event reports. STARTED and ENDED values mark the two ends of each expand or
   * collapse.
   */
  ExpandableAdEventType getType();

  /**
   * Expandable ad event types.
   */
  enum ExpandableAdEventType {

    /**
     * This event is called when expand of Ad is begun.
     */
    EXPAND_STARTED,

    /**
     * This event is called when expand of Ad is completed.
     */
    EXPAND_ENDED,

    /**
     * This event is called when collapse of Ad is begun.
     */
    COLLAPSE_STARTED,

    /**
     * This event is called when collapse of Ad is completed.
     */
    COLLAPSE_ENDED,

    /***
     * Expandable Ad size has been changed.
     */
    SIZE_CHANGED
  }

}
