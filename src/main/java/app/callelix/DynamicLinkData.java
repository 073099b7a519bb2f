/*
 * Wraps a pending dynamic link and fills in a zero timestamp with the current clock time when
 * constructed. It exposes the link's extras and link so that a null wrapped value gives an empty
 * Bundle and a null Uri.
 */
package app.callelix;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.util.DefaultClock;

import app.callelix.model.PendingDynamicLink;

public class DynamicLinkData {

    private final PendingDynamicLink linkData;

    public DynamicLinkData(PendingDynamicLink pendingDynamicLinkData) {
        if (pendingDynamicLinkData == null) {
            this.linkData = null;
            return;
        }
        // A zero timestamp counts as unset, and the passed-in object is changed in place.
        if (pendingDynamicLinkData.getTimestamp() == 0L) {
            pendingDynamicLinkData.setTimestamp(DefaultClock.getInstance().currentTimeMillis());
        }
        this.linkData = pendingDynamicLinkData;
    }

    public Bundle getExtras() {
        if (linkData == null) {
            return new Bundle();
        }
        return linkData.getExtras();
    }

    public Uri getLink() {
        if (linkData == null) {
            return null;
        }
        String link = linkData.getLink();
        if (link != null) {
            return Uri.parse(link);
        }
        return null;
    }
}
