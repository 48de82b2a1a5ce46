/*
 * PIN entry screen that opens MainActivity on a correct PIN and offers recovery of the PIN through
 * a security question. PinView runs in authenticate mode with this activity as its listener. It
 * reports onAuthSuccess or onAuthFailure. The third failure reveals the forgot-password link,
 * which swaps the PIN panel for a recovery panel. There, an answer matching the stored
 * "securityAns" reveals the stored "pinLock" value. initViews must run before setListeners, since
 * the listeners use the views it finds.
 */
package com.telredex.hidephotosvault.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.d.PreferenceStore;
import com.telredex.hidephotosvault.pinlock.PinView;
import com.telredex.hidephotosvault.pinlock.PinAuthListener;

public class PinLockScreenActivity extends AppCompatActivity implements PinAuthListener {
    Activity activity = PinLockScreenActivity.this;
    PinView pinView;
    TextView forgotPassText;
    LinearLayout lockLayout, doneButton, forgotPassLayout;
    RelativeLayout dotKey;
    InputMethodManager inputMethodManager;
    EditText passwordInput;
    TextView questionText, passwordText;
    ImageView backButton;
    ImageView[] digitViews;

    /**
     * Ordered 1 to 9 then 0, so digitViews[9] holds the view for pin0, not pin9.
     */
    int[] pinIds = new int[]{R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4, R.id.pin5, R.id.pin6, R.id.pin7, R.id.pin8, R.id.pin9,
            R.id.pin0};
    /**
     * Counts failures for this activity instance only; it resets when the screen is recreated.
     */
    int failedAttempts = 0;

    private void initViews() {
        lockLayout = findViewById(R.id.layoutLock);

        pinView = findViewById(R.id.pinView);
        dotKey = findViewById(R.id.relDot);
        // Registers this activity for the PinView's auth callbacks before any digits can be
        // entered.
        pinView.setModeAuthenticate(this);

        forgotPassText = findViewById(R.id.txtForgetPass);
        forgotPassLayout = findViewById(R.id.layoutForgotPass);
        doneButton = findViewById(R.id.btnDone);
        backButton = findViewById(R.id.btnBack);
        passwordInput = findViewById(R.id.edtPass);
        questionText = findViewById(R.id.edtQue);
        passwordText = findViewById(R.id.txtPass);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        questionText.setText(PreferenceStore.getPreference(activity, "securityQue"));
        // Filled by index from pinIds, so the array length and loop bound of 10 must match that
        // list.
        digitViews = new ImageView[10];

        for (int i = 0; i < 10; i++) {
            digitViews[i] = findViewById(pinIds[i]);
        }

    }

    private void setListeners() {
        dotKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Shows the recovery panel in place of the PIN layout and link, then brings up the
        // keyboard on the answer field; backButton reverses each step.
        forgotPassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPassLayout.setVisibility(View.VISIBLE);
                lockLayout.setVisibility(View.GONE);
                forgotPassText.setVisibility(View.GONE);
                enableInput(inputMethodManager, passwordInput);

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPassLayout.setVisibility(View.GONE);
                lockLayout.setVisibility(View.VISIBLE);
                forgotPassText.setVisibility(View.VISIBLE);
                disableInput(inputMethodManager, passwordInput);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = PreferenceStore.getPreference(activity, "pinLock");
                // The answer must match the stored one exactly, including case. On a match, the
                // stored PIN is shown; on a miss, any earlier text stays. The field is cleared
                // either way.
                if (passwordInput.getText().toString().equals(PreferenceStore.getPreference(activity, "securityAns"))) {
                    passwordText.setText("Your password is :- " + pass);
                }
                passwordInput.setText("");
            }
        });
    }

    /**
     * Makes the field unfocusable, unclickable and disabled, hides the keyboard using the field's
     * window token, then drops focus.
     */
    public void disableInput(InputMethodManager manager, EditText view) {

        view.setFocusable(false);
        view.setEnabled(false);
        view.setFocusableInTouchMode(false);
        view.setClickable(false);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }

    /**
     * Restores focusability and clicks, then forces the soft keyboard open before focusing the
     * field.
     */
    public void enableInput(InputMethodManager manager, EditText view) {
        view.setFocusable(true);
        view.setEnabled(true);
        view.setFocusableInTouchMode(true);
        view.setClickable(true);
        manager.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        view.requestFocus();
    }

    /**
     * Finishes after starting MainActivity, so Back from the vault does not return to the lock
     * screen.
     */
    @Override
    public void onAuthSuccess() {
        startActivity(new Intent(activity,MainActivity.class));
        finish();
    }

    @Override
    public void onAuthFailure() {
        failedAttempts++;
        // Tested with ==, so only the third failure changes visibility; the link stays visible
        // after later failures.
        if (failedAttempts == 3) {
            forgotPassText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lock_screen);
        initViews();
        setListeners();

    }
}
