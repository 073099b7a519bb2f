package app.callelix.model;

import android.os.Bundle;

/**
 * A dynamic link received with an intent: the link, when it was clicked (ms) and its extras.
 */
public class PendingDynamicLink {
    private String link;
    private long timestamp;
    private Bundle extras = new Bundle();

    public PendingDynamicLink(String link, long timestamp, Bundle extras) {
        this.link = link;
        this.timestamp = timestamp;
        if (extras != null) {
            this.extras = extras;
        }
    }

    public String getLink() {
        return link;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Bundle getExtras() {
        return extras;
    }
}
