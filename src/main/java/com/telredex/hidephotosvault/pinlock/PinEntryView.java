/*
 * Builds a PIN from PinButton presses, lighting one dot per digit, and judges it once it fills the
 * row. Authenticate mode compares it with the stored "pinLock" value, shakes the dots on a miss
 * and tells the auth listener. Setup mode holds a first entry, saves a matching second one and
 * restarts on a mismatch, telling the setup listener each time. The current mode's listener must
 * be set before a PIN is completed, because it is called without a null check.
 */
package com.telredex.hidephotosvault.pinlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.d.PreferenceStore;

/**
 * Row of PIN dots with a message line. A full PIN is checked against the stored "pinLock"
 * (authenticate mode) or entered twice and stored (setup mode); the PIN is as long as the row.
 */
public class PinEntryView extends LinearLayout {

    private PinImageView[] dots;
    private TextView msgView;
    private String pin = "", firstPin;
    private boolean setupMode;
    private PinAuthListener authListener;
    private PinSetupListener setupListener;

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.pin_entry_view, this);
        msgView = findViewById(R.id.pinEntryMsg);
        ViewGroup row = findViewById(R.id.pinEntryDots);
        dots = new PinImageView[row.getChildCount()];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = (PinImageView) row.getChildAt(i);
        }
    }

    /**
     * Delete drops the last digit, the dot key is ignored, and any other key appends its ordinal
     * as text. With four dots, the fourth digit lights dots[3], the length reaches 4 and the PIN
     * is complete.
     */
    public void handleButton(PinButton button) {
        if (button == PinButton.BUTTON_DELETE) {
            if (pin.length() > 0) {
                pin = pin.substring(0, pin.length() - 1);
                // After trimming, the length is the index of the dot that held the removed digit.
                dots[pin.length()].setSelected(false);
            }
        } else if (button != PinButton.BUTTON_DOT && pin.length() < dots.length) {
            dots[pin.length()].setSelected(true);
            pin += button.ordinal();
            if (pin.length() == dots.length) {
                onPinComplete(pin);
            }
        }
    }

    private void onPinComplete(String entered) {
        // The row is cleared before any branch runs, so every outcome leaves an empty entry for
        // the next try.
        reset();
        if (!setupMode) {
            if (entered.equals(PreferenceStore.getPreference(getContext(), "pinLock"))) {
                authListener.onAuthSuccess();
            } else {
                for (PinImageView dot : dots) {
                    dot.shake();
                }
                authListener.onAuthFailure();
            }
        } else if (firstPin == null) {
            firstPin = entered;
            setMsg("Confirm PIN");
            setupListener.onPinEntered(entered);
        } else if (firstPin.equals(entered)) {
            PreferenceStore.savePreference(getContext(), "pinLock", entered);
            setupListener.onPinConfirmed(entered);
        } else {
            // Clearing the first entry makes the next full PIN count as a new first entry.
            firstPin = null;
            setMsg("PIN does not match");
            setupListener.onPinMismatch("PIN does not match");
        }
    }

    public void setMsg(String msg) {
        msgView.setText(msg);
    }

    public void reset() {
        pin = "";
        for (PinImageView dot : dots) {
            dot.setSelected(false);
        }
    }

    public void enableAuthenticateMode() {
        setupMode = false;
    }

    public void setupAuthenticationListener(PinAuthListener listener) {
        authListener = listener;
    }

    public void enableSetupMode() {
        setupMode = true;
        firstPin = null;
        setMsg("Enter new PIN");
    }

    public void setSetupListener(PinSetupListener listener) {
        setupListener = listener;
    }

}
