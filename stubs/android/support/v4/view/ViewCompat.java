// Stand-in for the support library's ViewCompat: nested scrolling switch.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static void setNestedScrollingEnabled(View view, boolean enabled) {
        view.setNestedScrollingEnabled(enabled);
    }
}
