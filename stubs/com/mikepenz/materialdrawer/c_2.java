// Stand-in for the MaterialDrawer library's Drawer (obfuscated name c_2): a list panel over the
// activity's content, opened by the toolbar's navigation button, header first at position 0.
package com.mikepenz.materialdrawer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

public class c_2 {

    public interface a_2 {
        boolean a(View view, int position, com.mikepenz.materialdrawer.d.a.a_2 item);
    }

    public interface d {
        boolean a(View view);
    }

    c_2(final d_2 b) {
        float dp = b.activity.getResources().getDisplayMetrics().density;
        final FrameLayout scrim = new FrameLayout(b.activity);
        final ListView list = new ListView(b.activity);
        scrim.setBackgroundColor(0x99000000);
        scrim.setElevation(16 * dp);
        scrim.setVisibility(View.GONE);
        scrim.setOnClickListener(v -> scrim.setVisibility(View.GONE));
        list.setBackgroundColor(b.background);
        list.setDivider(null);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.addHeaderView(b.header.view, null, false);
        list.setAdapter(new ArrayAdapter<com.mikepenz.materialdrawer.d.a.a_2>(b.activity, 0, b.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getItem(position).view(getContext());
            }
        });
        list.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            if (b.onItemClick == null || !b.onItemClick.a(view, position,
                    (com.mikepenz.materialdrawer.d.a.a_2) parent.getItemAtPosition(position))) {
                scrim.setVisibility(View.GONE);
            }
        });
        scrim.addView(list, new FrameLayout.LayoutParams((int) (280 * dp), ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) b.activity.findViewById(android.R.id.content)).addView(scrim);
        b.toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        b.toolbar.setNavigationOnClickListener(v -> {
            scrim.setVisibility(View.VISIBLE);
            if (b.onOpen != null) b.onOpen.a(list);
        });
    }
}
