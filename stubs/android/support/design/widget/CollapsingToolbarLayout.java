// Stand-in for the design library's CollapsingToolbarLayout: a FrameLayout that shows its title
// in a TextView over its children.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CollapsingToolbarLayout extends FrameLayout {
    private final TextView title;

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(24);
        title.setShadowLayer(4, 0, 0, Color.BLACK);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
    }

    /**
     * A plain TextView child shows the title here; unlike the library's, it never collapses on
     * scroll.
     */
    public void setTitle(CharSequence text) {
        title.setText(text);
        if (title.getParent() == null) {
            addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        }
    }

    public CharSequence getTitle() {
        return title.getText();
    }
}
