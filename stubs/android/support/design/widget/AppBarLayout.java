// Stand-in for the design library's AppBarLayout: a vertical LinearLayout that reports its offset
// (0 expanded, minus its scroll range collapsed) to its listeners.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {

    public interface b {
        void a(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<b> listeners = new ArrayList<>();
    private int offset;

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public int getTotalScrollRange() {
        return Math.max(0, getHeight() - getMinimumHeight());
    }

    public void setExpanded(boolean expanded) {
        offset = expanded ? 0 : -getTotalScrollRange();
        for (b listener : listeners) listener.a(this, offset);
    }

    public void a(b listener) {
        listeners.add(listener);
        listener.a(this, offset);
    }
}
