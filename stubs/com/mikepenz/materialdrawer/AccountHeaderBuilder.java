// Stand-in for the MaterialDrawer library's AccountHeaderBuilder: builds the header image of the
// given height in dp.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

public class AccountHeaderBuilder {
    private Activity activity;
    private int heightDp, image;

    public AccountHeaderBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AccountHeaderBuilder withHeightDp(int heightDp) {
        this.heightDp = heightDp;
        return this;
    }

    public AccountHeaderBuilder withHeaderBackground(int image) {
        this.image = image;
        return this;
    }

    public AccountHeaderBuilder b(boolean flag) {
        return this;
    }

    public AccountHeaderBuilder a(boolean flag) {
        return this;
    }

    /**
     * The bundle is ignored here, while the library restores the header's selected profile from
     * it.
     */
    public AccountHeaderBuilder withSavedInstance(Bundle savedInstanceState) {
        return this;
    }

    public AccountHeader build() {
        ImageView view = new ImageView(activity);
        view.setImageResource(image);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (heightDp * activity.getResources().getDisplayMetrics().density)));
        return new AccountHeader(view);
    }
}
