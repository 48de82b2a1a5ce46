/*
 * An ImageView used as a PIN indicator that fades in through PinAnimations whenever it is set
 * selected, and can be told to shake.
 */
package com.telredex.hidephotosvault.pinlock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PinImageView extends ImageView {

    public PinImageView(Context context) {
        super(context);
    }

    public PinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void shake() {
        PinAnimations.shake(this);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Only selecting animates; deselecting just changes the selected state, with no fade.
        if (selected) {
            PinAnimations.fadeIn(this);
        }
    }

}
