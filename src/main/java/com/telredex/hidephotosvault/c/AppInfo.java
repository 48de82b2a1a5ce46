/*
 * Holds one app entry for display: an id, a name, an icon and a selected flag that starts false.
 */
package com.telredex.hidephotosvault.c;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private int id = -1;
    private String name;
    private boolean selected;
    private Drawable icon;

    /**
     * Builds an empty entry whose id is -1 and whose name and icon are null.
     */
    public AppInfo() {
        this(-1, null, null);
    }

    public AppInfo(int id, String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }


    public boolean isSelected() {
        return selected;
    }

}
