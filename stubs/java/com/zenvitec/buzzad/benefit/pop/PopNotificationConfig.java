// Stand-in for BuzzAdBenefit's pop notification config (Buzzvil's benefit ad SDK, not served by
// Maven Central): the notification id the pop's service shows under.
package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;

public final class PopNotificationConfig {
    private final int notificationId;

    private PopNotificationConfig(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public static final class Builder {
        private int notificationId;

        public Builder(Context context) {
        }

        public Builder notificationId(int id) {
            notificationId = id;
            return this;
        }

        public PopNotificationConfig build() {
            return new PopNotificationConfig(notificationId);
        }
    }
}
