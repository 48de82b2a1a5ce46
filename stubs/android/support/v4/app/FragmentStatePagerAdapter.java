// Stand-in for the support library's FragmentStatePagerAdapter: adds and removes page fragments in
// the pager through the platform FragmentManager.
package android.support.v4.app;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter {
    public static final int POSITION_UNCHANGED = -1, POSITION_NONE = -2;
    private final FragmentManager fragmentManager;
    private final DataSetObservable observers = new DataSetObservable();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = getItem(position);
        // Each add and remove commits at once here, and no fragment state is saved; the library
        // batches them until finishUpdate and saves state.
        fragmentManager.manager.beginTransaction().add(container.getId(), f).commitNowAllowingStateLoss();
        return f;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentManager.manager.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }

    public void notifyDataSetChanged() {
        observers.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver o) {
        observers.registerObserver(o);
    }

    public void unregisterDataSetObserver(DataSetObserver o) {
        observers.unregisterObserver(o);
    }
}
