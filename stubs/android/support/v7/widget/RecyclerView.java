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
    private Adapter adapter;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private int scrollTarget = -1;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager m) {
        setOrientation(m.orientation == LinearLayoutManager.HORIZONTAL ? HORIZONTAL : VERTICAL);
    }

    public void addItemDecoration(ItemDecoration d) {
        decorations.add(d);
        fill();
    }

    /**
     * The flag is ignored in this stub.
     */
    public void setHasFixedSize(boolean fixed) {
    }

    public void setAdapter(Adapter a) {
        if (adapter != null) adapter.r = null;
        adapter = a;
        if (a != null) a.r = this;
        fill();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * The child index stands for the adapter position, which holds only because fill adds one
     * child per item in order.
     */
    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    public void scrollToPosition(int position) {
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

    /**
     * Every change rebuilds all item views with a fresh holder of view type 0 and no recycling;
     * the library recycles holders and asks getItemViewType.
     */
    @SuppressWarnings("unchecked")
    void fill() {
        removeAllViews();
        scrollTo(0, 0);
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            ViewHolder h = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(h, i);
            addView(h.itemView);
            MarginLayoutParams lp = (MarginLayoutParams) h.itemView.getLayoutParams();
            for (ItemDecoration d : decorations) {
                Rect r = new Rect();
                d.getItemOffsets(r, h.itemView, this, new State());
                lp.setMargins(lp.leftMargin + r.left, lp.topMargin + r.top, lp.rightMargin + r.right, lp.bottomMargin + r.bottom);
            }
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        RecyclerView r;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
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
