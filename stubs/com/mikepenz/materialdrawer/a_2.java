// Stand-in for the MaterialDrawer library's account header (obfuscated name a_2): holds the header view.
package com.mikepenz.materialdrawer;

import android.view.View;

public class a_2 {
    final View view;

    a_2(View view) {
        this.view = view;
    }
}
