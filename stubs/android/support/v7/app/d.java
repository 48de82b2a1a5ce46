// Stand-in for the support library's AlertDialog under its obfuscated name d (builder d.a_2);
// hands on to AlertDialog and AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;

public class d extends AlertDialog {

    d(Context context) {
        super(context);
    }

    public static class a_2 extends AlertDialog.Builder {

        public a_2(Context context) {
            super(context);
        }

        @Override
        public a_2 a(String title) {
            super.a(title);
            return this;
        }

        @Override
        public a_2 a(int layout) {
            super.a(layout);
            return this;
        }

        @Override
        d make() {
            return new d(context);
        }

        @Override
        public d b() {
            return (d) super.b();
        }
    }
}
