// Stand-in for the support library's RecyclerView: a LinearLayout that shows one holder view per
// adapter item, with item decorations applied as margins.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    private a_2 adapter;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private int scrollTarget = -1;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager m) {
        setOrientation(m.o == LinearLayoutManager.HORIZONTAL ? HORIZONTAL : VERTICAL);
    }

    public void a(ItemDecoration d) {
        decorations.add(d);
        fill();
    }

    public void setHasFixedSize(boolean fixed) {
    }

    public void setAdapter(a_2 a) {
        if (adapter != null) adapter.r = null;
        adapter = a;
        if (a != null) a.r = this;
        fill();
    }

    public a_2 getAdapter() {
        return adapter;
    }

    public int f(View child) {
        return indexOfChild(child);
    }

    public void c(int position) {
        scrollTarget = position;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View v = getChildAt(scrollTarget);
        if (v != null) scrollTo(getOrientation() == HORIZONTAL ? Math.max(0, v.getRight() - getWidth()) : 0,
                getOrientation() == VERTICAL ? Math.max(0, v.getBottom() - getHeight()) : 0);
        scrollTarget = -1;
    }

    @SuppressWarnings("unchecked")
    void fill() {
        removeAllViews();
        scrollTo(0, 0);
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            w h = adapter.a(this, 0);
            adapter.a(h, i);
            addView(h.a);
            MarginLayoutParams lp = (MarginLayoutParams) h.a.getLayoutParams();
            for (ItemDecoration d : decorations) {
                Rect r = new Rect();
                d.getItemOffsets(r, h.a, this, new State());
                lp.setMargins(lp.leftMargin + r.left, lp.topMargin + r.top, lp.rightMargin + r.right, lp.bottomMargin + r.bottom);
            }
        }
    }

    public static abstract class w {
        public final View a;

        public w(View itemView) {
            a = itemView;
        }
    }

    public static abstract class a_2<VH extends w> {
        RecyclerView r;

        public abstract VH a(ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);

        public abstract int w_();

        public int getItemCount() {
            return w_();
        }

        public final void v_() {
            if (r != null) r.fill();
        }
    }

    public static abstract class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }
}
