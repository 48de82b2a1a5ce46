/*
 * Lets the user pick a security question from a spinner and type a new answer, then stores both as
 * preferences and closes. The done button refuses an empty answer, and the field's right drawable
 * toggles masking of the answer. On creation the screen asks the ad helpers to show banners on its
 * root view and to show further ads if due.
 */
package com.telredex.hidephotosvault.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.ads.AdFrequencyController;
import com.telredex.hidephotosvault.ads.AdMobHelper;
import com.telredex.hidephotosvault.ads.FacebookAdHelper;
import com.telredex.hidephotosvault.d.DirectionListener;
import com.telredex.hidephotosvault.d.DirectionListener.Direction;
import com.telredex.hidephotosvault.d.PreferenceStore;
import com.telredex.hidephotosvault.d.SecurityQuestions;
import com.telredex.hidephotosvault.widget.CustomEditText;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class ChangeQuestionActivity extends AppCompatActivity {

    CustomEditText answerInput;
    LinearLayout doneButton;
    MaterialSpinner questionSpinner;
    Activity activity = ChangeQuestionActivity.this;
    ImageView backgroundImg;


    public View rootView;



    private void initViews() {
        doneButton = findViewById(R.id.btnDone);
        backgroundImg = findViewById(R.id.backgroundImg);
        answerInput = findViewById(R.id.editText);
        questionSpinner = findViewById(R.id.spinner);
        // The spinner lists the same question list that saveAndFinish indexes into, so the
        // selected index maps straight back to the question text.
        questionSpinner.setItems(SecurityQuestions.getSecurityQuestions());
    }

    private void setupListeners() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty answer is rejected; an answer made of spaces passes and is
                // saved as typed.
                if (answerInput.getText().toString().equals("")) {
                    Toast.makeText(activity, "Please write your answer", Toast.LENGTH_LONG).show();
                } else {
                    saveAndFinish();
                }
            }
        });
        answerInput.setDrawableClickListener(new DirectionListener() {
            @Override
            public void onDirectionChanged(Direction direction) {
                switch (direction) {
                    case RIGHT:
                        // the right drawable toggles between showing and hiding the answer
                        if (answerInput.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                            answerInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                        } else {
                            answerInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                        }
                    default:
                        break;
                }
            }

        });
    }

    public void captureRootView() {
        rootView = this.getWindow().getDecorView().getRootView();
    }

    public void saveAndFinish() {

        Toast.makeText(activity, "Security question changed successfully", Toast.LENGTH_SHORT).show();
        // The question is saved as its text, not its index, under the key securityQue, and the
        // answer as typed under securityAns.
        PreferenceStore.savePreference(activity, "securityQue", SecurityQuestions.getSecurityQuestions().get(questionSpinner.getSelectedIndex()));

        PreferenceStore.savePreference(activity, "securityAns", answerInput.getText().toString());
        finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_question);
        initViews();
        setupListeners();
        // captureRootView must run before the banner helpers, which receive rootView and would
        // otherwise get null.
        captureRootView();
        AdMobHelper.showBanner(getApplicationContext(),rootView);
        FacebookAdHelper.showFacebookBanner(getApplicationContext(),rootView);
        AdFrequencyController.showAdsIfDue(getApplicationContext());
    }
}
