// Stand-in for the MaterialDrawer library's drawer item type (obfuscated name a_2): an item that
// makes its own row view.
package com.mikepenz.materialdrawer.d.a;

import android.content.Context;
import android.view.View;

public abstract class a_2 {

    public abstract View view(Context context);
}
