// Stand-in for the support library's ViewPager: a FrameLayout showing one page at a time from its
// fragment adapter, rebuilding the page when the adapter reports a change.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private FragmentStatePagerAdapter adapter;
    private int current;
    private Object page;
    private OnPageChangeListener listener;
    private PageTransformer transformer;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            show(current, page == null || adapter.getItemPosition(page) == FragmentStatePagerAdapter.POSITION_NONE);
        }
    };

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentStatePagerAdapter a) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            if (page != null) adapter.destroyItem(this, current, page);
        }
        page = null;
        current = 0;
        adapter = a;
        a.registerDataSetObserver(observer);
        show(0, true);
    }

    public void setCurrentItem(int item) {
        show(item, false);
    }

    /**
     * smoothScroll is ignored; the page switches at once.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        show(item, false);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer t) {
        transformer = t;
        // Every page is transformed with position 0, as if centred.
        for (int i = 0; i < getChildCount(); i++) t.transformPage(getChildAt(i), 0);
    }

    /**
     * Only one page exists at a time and only onPageSelected fires; the library keeps neighbouring
     * pages and also reports scrolling.
     */
    private void show(int item, boolean rebuild) {
        int count = adapter == null ? 0 : adapter.getCount();
        item = Math.max(0, Math.min(item, count - 1));
        if (item == current && page != null && !rebuild) return;
        if (page != null) adapter.destroyItem(this, current, page);
        page = null;
        boolean changed = item != current;
        current = item;
        if (count > 0) {
            page = adapter.instantiateItem(this, item);
            for (int i = 0; transformer != null && i < getChildCount(); i++) transformer.transformPage(getChildAt(i), 0);
        }
        if (changed && listener != null) listener.onPageSelected(item);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int selected);

        void onPageScrolled(int position, float offset, int offsetPixels);

        void onPageScrollStateChanged(int state);
    }
}
