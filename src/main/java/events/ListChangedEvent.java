package events;

/**
 * Posted on the EventBus when a screen changed something another screen lists (e.g. "MORE" after
 * the screen-lock setting changed).
 */
public class ListChangedEvent {
    public final String source;

    public ListChangedEvent(String source) {
        this.source = source;
    }
}
