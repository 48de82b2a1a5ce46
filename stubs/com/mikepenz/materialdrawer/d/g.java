// Stand-in for the MaterialDrawer library's DividerDrawerItem (obfuscated name g): a thin line.
package com.mikepenz.materialdrawer.d;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.mikepenz.materialdrawer.d.a.a_2;

public class g extends a_2 {

    @Override
    public View view(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.GRAY);
        line.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, (int) context.getResources().getDisplayMetrics().density)));
        return line;
    }
}
