/*
 * Hands itself to the PinView's setModeSetup as the setup listener and reacts only to a confirmed
 * PIN: it stores "1" under "oneTime", starts the album screen and then the question screen, and
 * closes itself. The entered, mismatch and cancel callbacks do nothing here.
 */
package com.telredex.hidephotosvault.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.d.PreferenceStore;
import com.telredex.hidephotosvault.pinlock.PinSetupListener;
import com.telredex.hidephotosvault.pinlock.PinView;

/**
 * First run: the new PIN is entered twice; once confirmed the albums open with the security
 * question screen over them.
 */
public class SetLockPinActivity extends AppCompatActivity implements PinSetupListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_lock_pin);
        ((PinView) findViewById(R.id.pinView)).setModeSetup(this);
    }

    @Override
    public void onPinEntered(String pin) {
    }

    @Override
    public void onPinConfirmed(String pin) {
        PreferenceStore.savePreference(this, "oneTime", "1");
        startActivity(new Intent(this, MainActivity.class));
        startActivity(new Intent(this, ChangeQuestionActivity.class));
        // Finishing removes the setup screen, so back from the question screen leads to the albums
        // rather than to PIN setup.
        finish();
    }

    @Override
    public void onPinMismatch(String message) {
    }

    @Override
    public void onSetupCancelled() {
    }

}
