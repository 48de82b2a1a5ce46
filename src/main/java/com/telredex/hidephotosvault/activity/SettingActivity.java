/*
 * Settings screen where each button opens a screen or a dialog for one setting. The vibrate switch
 * and the slide-show delay are stored in PreferenceStore as strings under "vibrate" and
 * "timeDelay". On creation it places two AdMob banners into containers under the window's root
 * view and advances the shared interstitial counter once. It also stores itself in a static field
 * as the PassChangeListener, and its refreshAds() advances that same counter.
 */
package com.telredex.hidephotosvault.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.ads.AdFrequencyController;
import com.telredex.hidephotosvault.ads.AdMobHelper;
import com.telredex.hidephotosvault.d.PreferenceStore;

public class SettingActivity extends AppCompatActivity implements ChangePassActivity.PassChangeListener {
    /**
     * Kept so the anonymous listeners below can pass this activity as a Context.
     */
    Activity activity = this;
    Switch vibrateSwitch;
    public View rootView;

    /**
     * Assigned in onCreate, so it points at the SettingActivity created most recently.
     */
    public static ChangePassActivity.PassChangeListener passChangeListener;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_selector);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText("Setting");
    }


    public void btnChangePin(View view) {
        startActivity(new Intent(activity, ChangePassActivity.class));
    }

    public void btnChangeQuestion(View view) {
        startActivity(new Intent(activity, ChangeQuestionActivity.class));
    }

    /**
     * Set saves and closes only for valid input; on an error the dialog stays open with the
     * message on the field.
     */
    public void btnChangeSlideDelay(View view) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Slide show delay (Seconds)")
                .setView(R.layout.layout_change_slide_delay)
                .create();
        dialog.show();

        // The dialog's views exist only once show() has built its content, so these lookups must
        // come after dialog.show().
        final EditText delayInput = dialog.findViewById(R.id.txtDelaySecond);
        Button btnSet = dialog.findViewById(R.id.btnSet);
        delayInput.setText(PreferenceStore.getPreference(activity, "timeDelay"));
        delayInput.setSelection(delayInput.getText().length());

        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field gets "Required". Text such as "75" matches the pattern but fails
                // the range check below.
                if (delayInput.getText().toString().isEmpty()) {
                    delayInput.setError("Required");
                    delayInput.requestFocus();
                } else if (!delayInput.getText().toString().matches("-?(\\d+\\.?\\d*|\\.\\d+)") ||
                        Float.parseFloat(delayInput.getText().toString()) < 0 ||
                        Float.parseFloat(delayInput.getText().toString()) > 60) {
                    // The accepted range is 0 to 60 inclusive; text that is not a number, such as
                    // "." or "-", is refused too. Fractions pass because the text is parsed as a
                    // float, and the raw text, such as "2.5", is what gets saved.
                    delayInput.setError("0 - 60 seconds");
                    delayInput.requestFocus();
                } else {
                    PreferenceStore.savePreference(activity, "timeDelay", delayInput.getText().toString());
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void refreshAds() {
        // Each call counts toward the interval, and a load starts only on the call that reaches
        // it.
        AdFrequencyController.showAdsIfDue(getApplicationContext());
    }

    public void captureRootView() {
        // The ad helpers find their containers by id under this view, so it must be captured after
        // setContentView and before they run.
        rootView =  getWindow().getDecorView().getRootView();
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        captureRootView();
        AdMobHelper.showBanner(getApplicationContext(), rootView);
        AdMobHelper.showLargeBanner(getApplicationContext(), rootView, R.id.native_adView);
        AdFrequencyController.showAdsIfDue(getApplicationContext());

        passChangeListener = this;
        setupToolbar();
        vibrateSwitch = findViewById(R.id.switchVibrate);
        // setChecked runs before the listener is attached, so restoring the saved state does not
        // write it back. Any value other than "1" shows the switch off.
        if (PreferenceStore.getPreference(activity, "vibrate").equals("1")) {
            vibrateSwitch.setChecked(true);
        } else {
            vibrateSwitch.setChecked(false);
        }
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    PreferenceStore.savePreference(activity, "vibrate", "1");
                } else {
                    PreferenceStore.savePreference(activity, "vibrate", "0");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
