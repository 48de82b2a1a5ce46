package com.telredex.hidephotosvault;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.onesignal.ae;
import com.onesignal.w;
import com.onesignal.x;

import org.json.JSONObject;

/**
 * Application subclass that keeps a static handle on the app context and itself, so code without
 * its own Context can reach them once onCreate has run.
 */
public class GalleryApp extends Application {

    private static Context appContext;

    private static GalleryApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        instance = this;

        new com.b.a.a_2.a_3().a(false)
                .a(this, "YOUR_API_KEY");

        ae.a(this)
                .a(new NotificationHandler())
                .a(true)
                .a();

    }

    /**
     * Logs the optional "customkey" from a notification's extra data, and the button id when an
     * action button was pressed.
     */
    private class NotificationHandler implements ae.f {
        @Override
        public void a(x result) {
            w.a_2 actionType = result.b.a;

            JSONObject data = result.a.d.d;

            // The extra data may be absent, so it is only read when non-null.
            if (data != null) {
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }

            if (actionType == w.a_2.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + result.b.b);
        }
    }

}
