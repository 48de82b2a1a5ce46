/*
 * A numeric keypad view that inflates its twelve keys from a layout and turns each click into a
 * PinButton for the PinEntryView it is given. Construction inflates the layout, looks up the keys,
 * attaches listeners and then adds the pad as a child; the target entry view is set later through
 * setPinEntryView. Each click first gives optional haptic feedback and then forwards the key, so
 * feedback happens even when no entry view is attached yet.
 */
package com.telredex.hidephotosvault.pinlock;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.d.PreferenceStore;

public class PinKeyboardView extends LinearLayout {

    /**
     * Key containers looked up by id in the inflated pad; they stay null until setupButtons runs.
     */
    RelativeLayout button0, button1, button2, button3, button4, button5, button6, button7, button8, button9;
    RelativeLayout dotButton, deleteButton;
    /**
     * Receiver of key presses; until setPinEntryView is called it is null and presses are ignored.
     */
    private PinEntryView pinEntryView;

    public PinKeyboardView(Context context) {
        super(context);
        initialize();
    }

    public PinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PinKeyboardView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Shared by all three constructors; the pad is added as a child with full width and content
     * height.
     */
    private void initialize() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The pad layout is inflated with no parent and added afterwards, so its own root layout
        // params are replaced by layoutParams.
        View view = inflate(getContext(), R.layout.pin_keyboard, null);
        setupButtons(view);

        // Must follow setupButtons, since listeners are attached to the fields it fills; in the
        // reverse order the first setOnClickListener would throw a NullPointerException.
        setupListeners(getContext());
        addView(view, layoutParams);
    }

    /**
     * Sends one key to the entry view; an exception thrown while handling it is printed and
     * swallowed, so it does not escape the click handler.
     */
    private void forwardButton(PinButton pinButton) {
        try {
            if (pinEntryView != null)
                pinEntryView.handleButton(pinButton);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each field maps to one view id in the pin_keyboard layout; an id absent from that layout
     * leaves its field null.
     */
    private void setupButtons(View view) {
        button0 = view.findViewById(R.id.rel0);
        button1 = view.findViewById(R.id.rel1);
        button2 = view.findViewById(R.id.rel2);
        button3 = view.findViewById(R.id.rel3);
        button4 = view.findViewById(R.id.rel4);
        button5 = view.findViewById(R.id.rel5);
        button6 = view.findViewById(R.id.rel6);
        button7 = view.findViewById(R.id.rel7);
        button8 = view.findViewById(R.id.rel8);
        button9 = view.findViewById(R.id.rel9);
        deleteButton = view.findViewById(R.id.relDelete);
        dotButton = view.findViewById(R.id.relDot);
    }

    private void setupListeners(Context context) {
        // Every key follows the same two steps, vibrate and then forward its PinButton constant;
        // for example the view with id rel7 sends BUTTON_7.
        button0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrateOnKey(view);
                forwardButton(PinButton.BUTTON_0);
            }
        });
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrateOnKey(view);
                forwardButton(PinButton.BUTTON_1);
            }
        });
        button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrateOnKey(view);
                forwardButton(PinButton.BUTTON_2);
            }
        });
        button3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrateOnKey(view);
                forwardButton(PinButton.BUTTON_3);
            }
        });
        button4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrateOnKey(view);
                forwardButton(PinButton.BUTTON_4);
            }
        });
        button5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrateOnKey(view);
                forwardButton(PinButton.BUTTON_5);
            }
        });
        button6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrateOnKey(view);
                forwardButton(PinButton.BUTTON_6);
            }
        });
        button7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrateOnKey(view);
                forwardButton(PinButton.BUTTON_7);
            }
        });
        button8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrateOnKey(view);
                forwardButton(PinButton.BUTTON_8);
            }
        });
        button9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrateOnKey(view);
                forwardButton(PinButton.BUTTON_9);
            }
        });
        dotButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrateOnKey(view);
                forwardButton(PinButton.BUTTON_DOT);
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrateOnKey(view);
                forwardButton(PinButton.BUTTON_DELETE);
            }
        });
    }

    /**
     * Vibrates for 100 ms only when the stored "vibrate" preference equals "1"; any other value
     * skips the feedback.
     */
    public void vibrateOnKey(View clickedView) {
        if (PreferenceStore.getPreference(getContext(), "vibrate").equals("1")) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // Devices without vibration hardware are skipped, so vibrate is called only where it
            // can take effect.
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(100);
            }
        }
    }

    /**
     * Called by PinView after inflation to route this pad's keys into the matching entry view;
     * calling it again replaces the target.
     */
    public void setPinEntryView(PinEntryView pinEntryView) {
        this.pinEntryView = pinEntryView;
    }

}
