// Stands in for OneSignal's opened-notification result (a: the notification, b: the action).
package com.onesignal;

import org.json.JSONObject;

public class x {
    public Notification a;
    public w b;

    public static class Notification {
        public Payload d;
    }

    public static class Payload {
        public JSONObject d;
    }
}
