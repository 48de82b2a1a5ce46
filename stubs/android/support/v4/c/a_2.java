// Stand-in for the support library's ContextCompat (obfuscated name a_2): permission check and drawable.
package android.support.v4.c;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}
