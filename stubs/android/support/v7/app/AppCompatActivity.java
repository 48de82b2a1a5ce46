// Stand-in for the support library's AppCompatActivity (obfuscated name e): a platform Activity
// whose Toolbar becomes the platform action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.b.u;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public a getSupportActionBar() {
        return getActionBar() == null ? null : new a(getActionBar());
    }

    public a f() {
        return getSupportActionBar();
    }

    public u e() {
        return new u(getFragmentManager());
    }
}
