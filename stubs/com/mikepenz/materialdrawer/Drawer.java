// Stand-in for the MaterialDrawer library's Drawer: a list panel over the
// activity's content, opened by the toolbar's navigation button, header first at position 0.
package com.mikepenz.materialdrawer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class Drawer {

    public interface OnDrawerItemClickListener {
        boolean onItemClick(View view, int position, IDrawerItem item);
    }

    public interface OnDrawerNavigationListener {
        boolean onNavigationClickListener(View view);
    }

    Drawer(final DrawerBuilder b) {
        float dp = b.activity.getResources().getDisplayMetrics().density;
        final FrameLayout scrim = new FrameLayout(b.activity);
        final ListView list = new ListView(b.activity);
        scrim.setBackgroundColor(0x99000000);
        scrim.setElevation(16 * dp);
        scrim.setVisibility(View.GONE);
        // The panel opens and closes by showing or hiding this overlay at once, with no slide or
        // swipe gesture, unlike the library's DrawerLayout-based drawer.
        scrim.setOnClickListener(v -> scrim.setVisibility(View.GONE));
        list.setBackgroundColor(b.background);
        list.setDivider(null);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.addHeaderView(b.header.view, null, false);
        list.setAdapter(new ArrayAdapter<IDrawerItem>(b.activity, 0, b.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getItem(position).view(getContext());
            }
        });
        list.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            if (b.onItemClick == null || !b.onItemClick.onItemClick(view, position,
                    (IDrawerItem) parent.getItemAtPosition(position))) {
                scrim.setVisibility(View.GONE);
            }
        });
        scrim.addView(list, new FrameLayout.LayoutParams((int) (280 * dp), ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) b.activity.findViewById(android.R.id.content)).addView(scrim);
        b.toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        b.toolbar.setNavigationOnClickListener(v -> {
            scrim.setVisibility(View.VISIBLE);
            if (b.onOpen != null) b.onOpen.onNavigationClickListener(list);
        });
    }
}
