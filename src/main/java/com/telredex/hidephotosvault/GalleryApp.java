/*
 * Application subclass that does the app's one-time setup when the process starts. It keeps the
 * application context and this instance in static fields, starts the Flurry analytics agent with
 * its logging turned off, and initialises OneSignal push messaging with a handler for opened
 * notifications. Both static fields stay null until the framework calls onCreate.
 */
package com.telredex.hidephotosvault;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class GalleryApp extends Application {

    private static Context appContext;

    private static GalleryApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        instance = this;

        new FlurryAgent.Builder().withLogEnabled(false)
                .build(this, "YOUR_API_KEY");

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationHandler())
                .a(true)
                .init();

    }

    /**
     * Runs when the user opens a notification. It only writes log lines: one for an optional
     * "customkey" value in the payload's extra data, and one with the action ID when a
     * notification button was pressed.
     */
    private class NotificationHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;

            JSONObject data = result.notification.payload.additionalData;

            if (data != null) {
                // optString with a null fallback returns null when the key is absent, so the log
                // line below runs only when the payload carries the key.
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }

            // ActionTaken marks a press on a notification button rather than a tap on the
            // notification itself, so only then is actionID logged.
            if (actionType == OSNotificationAction.ActionType.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
        }
    }

}
