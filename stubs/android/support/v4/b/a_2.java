// Stand-in for the support library's ActivityCompat under its obfuscated name a_2; hands on to ActivityCompat.
package android.support.v4.b;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class a_2 {

    public static void a(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
