// Stands in for OneSignal's entry class: its start-up builder keeps the opened-notification handler in openedHandler.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public Builder a(boolean flag) {
            return this;
        }

        public void init() {
        }
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }
}
