// Stands in for OneSignal's notification payload: the extra data sent with it.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
