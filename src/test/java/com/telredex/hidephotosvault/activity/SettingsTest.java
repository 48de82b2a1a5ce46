/*
 * These Robolectric tests cover the settings screen and the screens it leads to: changing the PIN,
 * choosing a security question, the slide-delay dialog, the vibrate switch and the about pages.
 * The open helper clicks a button, asserts that the started intent targets the expected class and
 * builds that activity from the intent, so each step runs the real navigation. Tests save
 * preferences before building the screens that read them and check the stored values afterwards.
 * Keypad typing, preference reads and lock-screen setup come from PinTest.
 */
package com.telredex.hidephotosvault.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.d.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telredex.hidephotosvault.activity.PinTest.lockScreen;
import static com.telredex.hidephotosvault.activity.PinTest.nextStarted;
import static com.telredex.hidephotosvault.activity.PinTest.pref;
import static com.telredex.hidephotosvault.activity.PinTest.text;
import static com.telredex.hidephotosvault.activity.PinTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * The assertion fails fast if the button starts the wrong screen. Because the activity is
     * built from the captured intent, any extras it carries reach the new screen.
     */
    private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * The toolbar's home arrow is its ImageButton child, so the helper clicks every ImageButton it
     * finds there. If there is none, nothing is clicked and the caller's isFinishing check fails.
     */
    private static void clickHomeArrow(Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Sends a single ACTION_UP, with no preceding DOWN, at x = width - 2 and half the height,
     * which lands just inside the field's right edge where the toggle icon sits. The field must
     * therefore act on the up event alone.
     */
    private static void tapRightIcon(EditText field) {
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getWidth() - 2, field.getHeight() / 2f, 0));
    }

    @Test
    public void changePinAsksOldPinRefusesWrongAndUnlocksWithNewPin() {
        // The old PIN must be stored before the change screen is built, because that screen first
        // asks for it.
        PreferenceStore.savePreference(RuntimeEnvironment.getApplication(), "pinLock", "1234");
        ChangePassActivity change = open(settings(), R.id.btnChangePin, ChangePassActivity.class);
        String oldPinMessage = change.getString(R.string.old_pin);
        assertEquals(oldPinMessage, text(change, R.id.pinEntryMsg));
        // A wrong old PIN leaves the prompt on the old-PIN step instead of moving on.
        type(change, "9999");
        assertEquals(oldPinMessage, text(change, R.id.pinEntryMsg));
        type(change, "1234");
        assertEquals("Enter new PIN", text(change, R.id.pinEntryMsg));
        // The new PIN is typed twice, once to enter it and once to confirm it, before it is saved.
        type(change, "5678");
        type(change, "5678");
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("5678", pref("pinLock"));
        assertTrue(change.isFinishing());

        // The lock screen is built directly rather than through lockScreen(), so it reads the PIN
        // the change screen saved.
        PinLockScreenActivity lock = Robolectric.buildActivity(PinLockScreenActivity.class).setup().get();
        type(lock, "5678");
        assertEquals(MainActivity.class.getName(), nextStarted(lock));
    }

    @Test
    public void changeQuestionOffersFiveTogglesAnswerAndNeedsAnAnswer() {
        ChangeQuestionActivity question = open(settings(), R.id.btnChangeQuestion, ChangeQuestionActivity.class);
        MaterialSpinner spinner = question.findViewById(R.id.spinner);
        assertEquals(5, spinner.getItems().size());
        EditText answer = question.findViewById(R.id.editText);
        // The first tap on the right icon switches to a visible password; the second restores the
        // masked TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD input type.
        tapRightIcon(answer);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, answer.getInputType());
        tapRightIcon(answer);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, answer.getInputType());

        // An empty answer is refused with a toast and the screen stays open.
        question.findViewById(R.id.btnDone).performClick();
        assertEquals("Please write your answer", ShadowToast.getTextOfLatestToast());
        assertFalse(question.isFinishing());
        // Index 4 is the last of the five questions, which is saved as "What is your favorite
        // movie?".
        spinner.setSelectedIndex(4);
        answer.setText("Alien");
        question.findViewById(R.id.btnDone).performClick();
        assertEquals("Security question changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("What is your favorite movie?", pref("securityQue"));
        assertEquals("Alien", pref("securityAns"));
        assertTrue(question.isFinishing());
    }

    @Test
    public void slideDelayIsPrefilledAndAcceptsOnlyZeroToSixtySeconds() {
        // Seeding "3" checks both that the dialog is prefilled and that a refused entry leaves the
        // stored value unchanged.
        PreferenceStore.savePreference(RuntimeEnvironment.getApplication(), "timeDelay", "3");
        settings().findViewById(R.id.btnChangeSlideDelay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText delay = dialog.findViewById(R.id.txtDelaySecond);
        assertEquals("3", delay.getText().toString());
        // Each pair holds an input and its expected error. Empty text gives "Required"; an
        // out-of-range value (-1, 61) or an entry that is not a number (".", "-") gives "0 - 60
        // seconds". After each refusal "timeDelay" is still "3".
        String[][] refused = {{"", "Required"}, {"-1", "0 - 60 seconds"}, {"61", "0 - 60 seconds"}, {".", "0 - 60 seconds"}, {"-", "0 - 60 seconds"}};
        for (String[] entry : refused) {
            delay.setText(entry[0]);
            dialog.findViewById(R.id.btnSet).performClick();
            assertEquals(entry[1], String.valueOf(delay.getError()));
            assertEquals("3", pref("timeDelay"));
        }
        // A decimal in range is accepted: "2.5" is stored as typed and the dialog closes.
        delay.setText("2.5");
        dialog.findViewById(R.id.btnSet).performClick();
        assertEquals("2.5", pref("timeDelay"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void vibrateSwitchIsStoredAndMakesKeypadVibrateThenHomeArrowLeaves() {
        ((Switch) settings().findViewById(R.id.switchVibrate)).performClick();
        // The switch starts unchecked, so one click turns it on and stores "1".
        assertEquals("1", pref("vibrate"));
        PinLockScreenActivity lock = lockScreen("1234");
        // The shadow vibrator records the last duration requested; one key press with vibrate on
        // asks for 100 ms.
        Vibrator vibrator = (Vibrator) lock.getSystemService(Context.VIBRATOR_SERVICE);
        type(lock, "1");
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        // A new settings screen reads the stored "1", so its switch starts checked.
        SettingActivity settings = settings();
        Switch vibrate = settings.findViewById(R.id.switchVibrate);
        assertTrue(vibrate.isChecked());
        vibrate.performClick();
        assertEquals("0", pref("vibrate"));
        // cancel() clears the earlier vibration, so isVibrating afterwards reflects only the key
        // press for "2". The lock screen built earlier is reused, so this checks that turning the
        // setting off takes effect without rebuilding it.
        vibrator.cancel();
        type(lock, "2");
        assertFalse(shadowOf(vibrator).isVibrating());
        clickHomeArrow(settings);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutShowsPanelHelpAndPrivacyLoadPagesAndHomeArrowLeaves() {
        // The "id" extra selects the content: "1" shows the about panel with its tagline.
        About_Us about = Robolectric.buildActivity(About_Us.class, new Intent().putExtra("id", "1")).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.about).getVisibility());
        assertEquals("Gallery Lock To Secure Vault With PIN/Pattern !", text(about, R.id.txtVersion));
        // Ids "2" and "3" hide the about panel and load the help and privacy URLs from string
        // resources into the web view.
        String[][] pages = {{"2", about.getString(R.string.help_url)}, {"3", about.getString(R.string.privacy_url)}};
        for (String[] page : pages) {
            About_Us web = Robolectric.buildActivity(About_Us.class, new Intent().putExtra("id", page[0])).setup().get();
            assertEquals(View.GONE, web.findViewById(R.id.about).getVisibility());
            assertEquals(page[1], shadowOf((android.webkit.WebView) web.findViewById(R.id.weblock)).getLastLoadedUrl());
        }
        clickHomeArrow(about);
        assertTrue(about.isFinishing());
    }
}
