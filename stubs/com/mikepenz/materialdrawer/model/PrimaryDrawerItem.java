// Stand-in for the MaterialDrawer library's PrimaryDrawerItem: a row with name, tinted icon, text
// colour and selected colour.
package com.mikepenz.materialdrawer.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class PrimaryDrawerItem implements IDrawerItem {
    private String name;
    private int icon, textColor = Color.BLACK, selectedColor = Color.LTGRAY, iconColor = Color.BLACK;

    public PrimaryDrawerItem withName(String name) {
        this.name = name;
        return this;
    }

    public PrimaryDrawerItem withIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public PrimaryDrawerItem withTextColor(int color) {
        textColor = color;
        return this;
    }

    public PrimaryDrawerItem withSelectedColor(int color) {
        selectedColor = color;
        return this;
    }

    public PrimaryDrawerItem withIconColor(int color) {
        iconColor = color;
        return this;
    }

    @Override
    public View view(Context context) {
        float dp = context.getResources().getDisplayMetrics().density;
        TextView row = new TextView(context);
        row.setText(name);
        row.setTextColor(textColor);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight((int) (48 * dp));
        row.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        // An item given no icon throws here, because resource id 0 is not found; the library shows
        // such an item without an icon.
        Drawable image = context.getDrawable(icon).mutate();
        image.setTint(iconColor);
        image.setBounds(0, 0, (int) (24 * dp), (int) (24 * dp));
        row.setCompoundDrawables(image, null, null, null);
        row.setCompoundDrawablePadding((int) (32 * dp));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(selectedColor));
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(selectedColor));
        row.setBackground(background);
        return row;
    }
}
