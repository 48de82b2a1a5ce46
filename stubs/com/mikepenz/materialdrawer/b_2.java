// Stand-in for the MaterialDrawer library's header builder (obfuscated name b_2): builds the
// header image a_2 of the given height in dp.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

public class b_2 {
    private Activity activity;
    private int heightDp, image;

    public b_2 a(Activity activity) {
        this.activity = activity;
        return this;
    }

    public b_2 a(int heightDp) {
        this.heightDp = heightDp;
        return this;
    }

    public b_2 b(int image) {
        this.image = image;
        return this;
    }

    public b_2 b(boolean flag) {
        return this;
    }

    public b_2 a(boolean flag) {
        return this;
    }

    public b_2 a(Bundle savedInstanceState) {
        return this;
    }

    public a_2 a() {
        ImageView view = new ImageView(activity);
        view.setImageResource(image);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (heightDp * activity.getResources().getDisplayMetrics().density)));
        return new a_2(view);
    }
}
