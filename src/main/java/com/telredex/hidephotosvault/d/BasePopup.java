/*
 * Wraps a PopupWindow for subclasses that show a custom view. The constructor builds the window
 * and a touch interceptor that closes it on a touch outside. Subclasses call setContentView first
 * and then configurePopup, which checks that order and applies the background, wrap-content size
 * and touch and focus flags. The context and window manager are kept in protected fields for
 * subclasses.
 */
package com.telredex.hidephotosvault.d;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup {

    protected PopupWindow popupWindow;
    protected Context context;
    protected Drawable background = null;
    protected View contentView;
    protected WindowManager windowManager;
    public BasePopup(Context context){
        super();
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        // A touch outside the popup dismisses it and is consumed; every other event returns false,
        // so the popup's own views still handle it.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Throws IllegalStateException when no content view was set. With no background given, an
     * empty BitmapDrawable is used instead. The content view is applied again here, so the window
     * shows the last view passed to setContentView.
     */
    protected final void configurePopup() {
        if (contentView == null)
            throw new IllegalStateException(
                    "setContentView was not called with a view to display.");
        if (background == null)
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        else
            popupWindow.setBackgroundDrawable(background);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
    }

    /**
     * Sets content view.
     *
     * @param root the root
     */
    public void setContentView(View root) {
        this.contentView = root;
        popupWindow.setContentView(root);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener){
        popupWindow.setOnDismissListener(listener);
    }


    public void onDismiss() {
    }


    /**
     * Dismiss.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }
}
