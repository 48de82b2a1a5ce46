// Stand-in for the MaterialDrawer library's DrawerBuilder: collects the drawer's parts; build()
// makes the Drawer.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class DrawerBuilder {
    Activity activity;
    Toolbar toolbar;
    AccountHeader header;
    IDrawerItem[] items;
    Drawer.OnDrawerItemClickListener onItemClick;
    Drawer.OnDrawerNavigationListener onOpen;
    int background;

    public DrawerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DrawerBuilder withToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public DrawerBuilder a(boolean flag) {
        return this;
    }

    public DrawerBuilder withAccountHeader(AccountHeader header) {
        this.header = header;
        return this;
    }

    /**
     * Each call replaces the earlier items here, while the library's addDrawerItems appends to
     * them.
     */
    public DrawerBuilder addDrawerItems(IDrawerItem... items) {
        this.items = items;
        return this;
    }

    public DrawerBuilder withOnDrawerItemClickListener(Drawer.OnDrawerItemClickListener listener) {
        onItemClick = listener;
        return this;
    }

    public DrawerBuilder withOnDrawerNavigationListener(Drawer.OnDrawerNavigationListener listener) {
        onOpen = listener;
        return this;
    }

    public DrawerBuilder withSliderBackgroundColor(int color) {
        background = color;
        return this;
    }

    public DrawerBuilder b() {
        return this;
    }

    /**
     * The bundle is ignored here, while the library restores the selected item from it.
     */
    public DrawerBuilder withSavedInstance(Bundle savedInstanceState) {
        return this;
    }

    public Drawer build() {
        return new Drawer(this);
    }
}
