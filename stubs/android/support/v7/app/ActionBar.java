// Stand-in for the support library's ActionBar: hands on to the platform ActionBar.
package android.support.v7.app;

/**
 * Forwards to a platform ActionBar; the library's ActionBar is abstract.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    public void setHomeAsUpIndicator(int upIndicator) {
        bar.setHomeAsUpIndicator(upIndicator);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }
}
