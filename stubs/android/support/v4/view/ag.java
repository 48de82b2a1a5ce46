// Stand-in for the support library's ViewCompat (obfuscated name ag): nested scrolling switch.
package android.support.v4.view;

import android.view.View;

public class ag {

    public static void d(View view, boolean enabled) {
        view.setNestedScrollingEnabled(enabled);
    }
}
