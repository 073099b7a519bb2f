package event;

/**
 * EventBus message that a list shown on the main screen changed: "CALL", "SMS", "MORE" or
 * "SUBS_EXP_ERROR" (WhoNewMainActivity.onMainLoadEvent).
 */
public class ListChangedEvent {
    private final String type;

    public ListChangedEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
