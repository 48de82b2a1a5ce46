/*
 * Screen for replacing the stored PIN: it gives PinView the old-PIN prompt, reacts to its
 * callbacks, and on confirmation shows a toast, notifies the settings screen and closes. Of the
 * listener methods implemented here only onAuthSuccess and onPinConfirmed act; entry, mismatch,
 * failure and cancel do nothing in this class. The dot key leaves the same way back does.
 */
package com.telredex.hidephotosvault.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.pinlock.PinAuthListener;
import com.telredex.hidephotosvault.pinlock.PinSetupListener;
import com.telredex.hidephotosvault.pinlock.PinView;

import java.util.ArrayList;

/**
 * Changes the PIN in two phases: PinView first authenticates the old PIN, then onAuthSuccess
 * switches it to setup mode for the new one.
 */
public class ChangePassActivity extends AppCompatActivity implements PinAuthListener, PinSetupListener {
    Activity activity = ChangePassActivity.this;



    PinView pinView;
    RelativeLayout dotKey;
    ImageView[] digitKeys;
    ImageView backgroundImg;
    /**
     * Key view ids in the order they are stored into digitKeys, so index 9 holds the zero key.
     */
    int[] pinIds = {R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4, R.id.pin5, R.id.pin6, R.id.pin7, R.id.pin8, R.id.pin9, R.id.pin0};
    ArrayList<Object> pendingItems = new ArrayList<Object>();

    public ChangePassActivity.PassChangeListener listener;


    private void initViews() {

        backgroundImg = findViewById(R.id.backgroundImg);
        pinView = findViewById(R.id.pinView);

        pinView.setMessage(getResources().getString(R.string.old_pin));

        // the old PIN is checked first, then the view switches to setup mode
        pinView.setModeAuthenticate(this);
        dotKey = findViewById(R.id.relDot);


        digitKeys = new ImageView[10];
        for (int i = 0; i < 10; i++) {
            digitKeys[i] = findViewById(pinIds[i]);
        }

        // Tapping the dot key leaves the same way as back, without changing the PIN.
        dotKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onPinEntered(String pin) {

    }

    @Override
    public void onPinMismatch(String pin) {

    }

    @Override
    public void onPinConfirmed(String pin) {
        Toast.makeText(activity, "Password changed successfully", Toast.LENGTH_SHORT).show();
        // The listener is read from a static field on SettingActivity at confirmation time, so
        // that screen must have set it first or refreshAds would be called on null.
        listener = SettingActivity.passChangeListener;
        listener.refreshAds();
        finish();

    }



    @Override
    public void onAuthSuccess() {
        // The same PinView is reused for the new PIN: switching to setup mode and resetting clears
        // the digits typed for the old one.
        pinView.setModeSetup(this);
        pinView.reset();
    }

    @Override
    public void onSetupCancelled() {

    }

    @Override
    public void onAuthFailure() {

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        initViews();

    }

    /**
     * Reached through SettingActivity.passChangeListener and called once, after the new PIN is
     * confirmed.
     */
    public interface PassChangeListener {
        public void refreshAds();
    }
}
