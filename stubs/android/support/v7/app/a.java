// Stand-in for the support library's ActionBar (obfuscated name a): hands on to the platform ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {
    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    public void b(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }

    public void a(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    public void a(int upIndicator) {
        bar.setHomeAsUpIndicator(upIndicator);
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }
}
