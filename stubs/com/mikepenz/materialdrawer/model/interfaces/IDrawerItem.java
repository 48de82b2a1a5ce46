// Stand-in for the MaterialDrawer library's IDrawerItem: an item that makes its own row view.
package com.mikepenz.materialdrawer.model.interfaces;

import android.content.Context;
import android.view.View;

public interface IDrawerItem {

    View view(Context context);
}
