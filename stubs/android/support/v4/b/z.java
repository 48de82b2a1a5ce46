// Stand-in for the support library's fragment pager adapter (obfuscated name z): adds and removes
// page fragments in the pager through the platform FragmentManager.
package android.support.v4.b;

import android.app.Fragment;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class z {
    private final u m;
    private final DataSetObservable observers = new DataSetObservable();

    public z(u fm) {
        m = fm;
    }

    public abstract p a(int position);

    public abstract int b();

    public int a(Object object) {
        return -1;
    }

    public Object a(ViewGroup container, int position) {
        p f = a(position);
        m.a.beginTransaction().add(container.getId(), f).commitNowAllowingStateLoss();
        return f;
    }

    public void a(ViewGroup container, int position, Object object) {
        m.a.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }

    public void c() {
        observers.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver o) {
        observers.registerObserver(o);
    }

    public void unregisterDataSetObserver(DataSetObserver o) {
        observers.unregisterObserver(o);
    }
}
