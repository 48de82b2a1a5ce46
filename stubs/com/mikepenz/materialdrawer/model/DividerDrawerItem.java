// Stand-in for the MaterialDrawer library's DividerDrawerItem: a thin line.
package com.mikepenz.materialdrawer.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

/**
 * Gray row line, density truncated, at least one pixel: 2.75 gives 2.
 */
public class DividerDrawerItem implements IDrawerItem {

    @Override
    public View view(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.GRAY);
        line.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, (int) context.getResources().getDisplayMetrics().density)));
        return line;
    }
}
