/*
 * A compound PIN screen that inflates an entry view and a keypad from one layout, connects the
 * keypad to the entry view, and exposes mode, message and reset calls that each delegate to the
 * entry view. Callers pick authentication or setup mode by passing the matching listener.
 */
package com.telredex.hidephotosvault.pinlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telredex.hidephotosvault.R;

public class PinView extends LinearLayout {

    private PinEntryView pinEntryView;
    private PinKeyboardView pinKeyboardView;

    public PinView(Context context) {
        super(context);
        initialize();
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        View view = inflate(getContext(), R.layout.pin_view, null);

        pinEntryView = view.findViewById(R.id.pinEntryView);
        pinKeyboardView = view.findViewById(R.id.pinKeyboardView);
        // Without this link the keypad would drop every press, since its target would stay null.
        pinKeyboardView.setPinEntryView(pinEntryView);

        addView(view, layoutParams);
    }

    public void reset() {
        pinEntryView.reset();
    }

    public void setMessage(String message) {
        pinEntryView.setMsg(message);
    }

    public void setModeAuthenticate(PinAuthListener listener) {
        pinEntryView.enableAuthenticateMode();
        pinEntryView.setupAuthenticationListener(listener);
    }

    /**
     * Setup mode takes a PinSetupListener instead of an auth listener; both mode methods enable
     * the mode first and then register the listener.
     */
    public void setModeSetup(PinSetupListener listener) {
        pinEntryView.enableSetupMode();
        pinEntryView.setSetupListener(listener);
    }

}
