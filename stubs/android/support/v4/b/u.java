// Stand-in for the support library's FragmentManager (obfuscated name u): wraps the platform FragmentManager.
package android.support.v4.b;

import android.app.FragmentManager;

public class u {
    final FragmentManager a;

    public u(FragmentManager fm) {
        a = fm;
    }
}
