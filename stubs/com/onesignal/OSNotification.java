// Stands in for OneSignal's notification: its payload.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
