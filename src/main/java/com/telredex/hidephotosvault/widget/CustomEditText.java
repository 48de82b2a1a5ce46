/*
 * On a finger lift, finds which compound drawable area the touch fell in and tells the direction
 * listener that side. The touch is still handed to EditText as usual.
 */
package com.telredex.hidephotosvault.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.telredex.hidephotosvault.d.DirectionListener;
import com.telredex.hidephotosvault.d.DirectionListener.Direction;

/**
 * EditText that reports a tap on one of its compound drawables with the drawable's side.
 */
public class CustomEditText extends EditText {

    private DirectionListener drawableClickListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DirectionListener listener) {
        drawableClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is checked, so a press reports once, and nothing is checked until a
        // listener is set.
        if (event.getAction() == MotionEvent.ACTION_UP && drawableClickListener != null) {
            Drawable[] drawables = getCompoundDrawables();
            float x = event.getX(), y = event.getY();
            // getCompoundDrawables orders left, top, right, bottom. A side counts only if it has a
            // drawable and the touch lies within that side's compound padding, and only the first
            // match is reported.
            if (drawables[0] != null && x < getCompoundPaddingLeft()) {
                drawableClickListener.onDirectionChanged(Direction.LEFT);
            } else if (drawables[1] != null && y < getCompoundPaddingTop()) {
                drawableClickListener.onDirectionChanged(Direction.TOP);
            } else if (drawables[2] != null && x >= getWidth() - getCompoundPaddingRight()) {
                drawableClickListener.onDirectionChanged(Direction.RIGHT);
            } else if (drawables[3] != null && y >= getHeight() - getCompoundPaddingBottom()) {
                drawableClickListener.onDirectionChanged(Direction.BOTTOM);
            }
        }
        return super.onTouchEvent(event);
    }

}
