// Stand-in for the MaterialDrawer library's DrawerBuilder (obfuscated name d_2): collects the
// drawer's parts; e() builds the drawer c_2.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

public class d_2 {
    Activity activity;
    Toolbar toolbar;
    a_2 header;
    com.mikepenz.materialdrawer.d.a.a_2[] items;
    c_2.a_2 onItemClick;
    c_2.d onOpen;
    int background;

    public d_2 a(Activity activity) {
        this.activity = activity;
        return this;
    }

    public d_2 a(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public d_2 a(boolean flag) {
        return this;
    }

    public d_2 a(a_2 header) {
        this.header = header;
        return this;
    }

    public d_2 a(com.mikepenz.materialdrawer.d.a.a_2... items) {
        this.items = items;
        return this;
    }

    public d_2 a(c_2.a_2 listener) {
        onItemClick = listener;
        return this;
    }

    public d_2 a(c_2.d listener) {
        onOpen = listener;
        return this;
    }

    public d_2 b(int color) {
        background = color;
        return this;
    }

    public d_2 b() {
        return this;
    }

    public d_2 a(Bundle savedInstanceState) {
        return this;
    }

    public c_2 e() {
        return new c_2(this);
    }
}
