// Stand-in for the support library's ActivityCompat (also called android.support.v4.b.a_2): asks the activity for permissions.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
