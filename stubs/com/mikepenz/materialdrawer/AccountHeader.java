// Stand-in for the MaterialDrawer library's AccountHeader: holds the header view.
package com.mikepenz.materialdrawer;

import android.view.View;

public class AccountHeader {
    final View view;

    AccountHeader(View view) {
        this.view = view;
    }
}
