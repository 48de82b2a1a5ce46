/*
 * These Robolectric tests drive the PIN setup, unlock and forgot-password screens by clicking
 * their on-screen keypad, then check the prompt text, the stored preferences and which activity is
 * started next. Static helpers type digits, read text views and preferences, and take the next
 * started intent; SettingsTest imports them too. Preferences live in the application context, so a
 * value saved by one screen is seen by a screen built later in the same test. lockScreen saves the
 * "pinLock" preference before it builds the lock screen, so the screen starts with that PIN
 * already stored.
 */
package com.telredex.hidephotosvault.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.d.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinTest {

    /**
     * Index equals digit: KEYS[0] is the view for 0 and KEYS[9] is the view for 9, which lets
     * type() look a key up with c - '0'.
     */
    static final int[] KEYS = {R.id.rel0, R.id.rel1, R.id.rel2, R.id.rel3, R.id.rel4, R.id.rel5, R.id.rel6, R.id.rel7, R.id.rel8, R.id.rel9};

    /**
     * Clicks one key per character, in order; for example, "1234" clicks rel1, rel2, rel3 and
     * rel4. Every character must be '0' to '9', or c - '0' falls outside KEYS and throws
     * ArrayIndexOutOfBoundsException.
     */
    static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            activity.findViewById(KEYS[c - '0']).performClick();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads through the application context, so it sees values written by any activity built in
     * the test.
     */
    static String pref(String key) {
        return PreferenceStore.getPreference(RuntimeEnvironment.getApplication(), key);
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so repeated
     * calls walk through the starts in order and return null once none are left.
     */
    static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The number of selected children in the dot row stands for the number of digits entered so
     * far.
     */
    private static int filledDots(Activity activity) {
        ViewGroup row = activity.findViewById(R.id.pinEntryDots);
        int filled = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            filled += row.getChildAt(i).isSelected() ? 1 : 0;
        }
        return filled;
    }

    /**
     * The preference is saved before the activity is built, so the lock screen is created with
     * this PIN in place.
     */
    static PinLockScreenActivity lockScreen(String pin) {
        PreferenceStore.savePreference(RuntimeEnvironment.getApplication(), "pinLock", pin);
        return Robolectric.buildActivity(PinLockScreenActivity.class).setup().get();
    }

    @Test
    public void firstRunSetsPinThenQuestionForForgotPassword() {
        SetLockPinActivity setup = Robolectric.buildActivity(SetLockPinActivity.class).setup().get();
        assertEquals("Enter new PIN", text(setup, R.id.pinEntryMsg));
        type(setup, "1234");
        assertEquals("Confirm PIN", text(setup, R.id.pinEntryMsg));
        type(setup, "1243");
        assertEquals("PIN does not match", text(setup, R.id.pinEntryMsg));
        // A mismatched confirmation must not save anything, so "pinLock" still holds "0".
        assertEquals("0", pref("pinLock"));
        // After a mismatch the flow goes back to the first entry: the next four digits bring up
        // "Confirm PIN" again instead of being checked.
        type(setup, "1234");
        assertEquals("Confirm PIN", text(setup, R.id.pinEntryMsg));
        type(setup, "1234");
        assertEquals("1234", pref("pinLock"));
        assertNotEquals("0", pref("oneTime"));
        // A successful setup queues two starts, taken in order: ChangeQuestionActivity first, then
        // MainActivity on the following call.
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertEquals(ChangeQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStarted(setup));
        assertTrue(setup.isFinishing());

        // The question screen is built from the captured intent, so any extras the setup screen
        // put on it reach it.
        ChangeQuestionActivity question = Robolectric.buildActivity(ChangeQuestionActivity.class, next).setup().get();
        ((MaterialSpinner) question.findViewById(R.id.spinner)).setSelectedIndex(2);
        ((TextView) question.findViewById(R.id.editText)).setText("Paris");
        question.findViewById(R.id.btnDone).performClick();
        assertTrue(question.isFinishing());
        PinLockScreenActivity lock = lockScreen("1234");
        lock.findViewById(R.id.txtForgetPass).performClick();
        assertEquals("In which city were you born?", text(lock, R.id.edtQue));
    }

    @Test
    public void unlockFillsDotsDeletesAndOpensAlbumsOnRightPin() {
        PinLockScreenActivity lock = lockScreen("1234");
        // Each digit fills one dot and delete clears one: after "12" two dots are filled, after
        // delete one is filled, and "234" then completes "1234".
        type(lock, "12");
        assertEquals(2, filledDots(lock));
        lock.findViewById(R.id.relDelete).performClick();
        assertEquals(1, filledDots(lock));
        type(lock, "234");
        assertEquals(MainActivity.class.getName(), nextStarted(lock));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongPinClearsAndThirdFailureOffersForgotPasswordThenDotKeyGoesBack() {
        PinLockScreenActivity lock = lockScreen("1234");
        View forgot = lock.findViewById(R.id.txtForgetPass);
        // Each round checks that the forgot link is still hidden before the attempt. A wrong PIN
        // clears every dot and starts nothing, and after the third failure the link becomes
        // visible.
        for (int failure = 1; failure <= 3; failure++) {
            assertEquals(View.GONE, forgot.getVisibility());
            type(lock, "4321");
            assertEquals(0, filledDots(lock));
            assertNull(nextStarted(lock));
        }
        assertEquals(View.VISIBLE, forgot.getVisibility());
        // The relDot key at the bottom of the keypad closes the lock screen.
        lock.findViewById(R.id.relDot).performClick();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgotPasswordShowsPinOnlyForRightAnswerAndBackReturnsToKeypad() {
        // The question and answer are stored before the lock screen is built, so the forgot panel
        // shows this question.
        PreferenceStore.savePreference(RuntimeEnvironment.getApplication(), "securityQue", "What is your favorite color?");
        PreferenceStore.savePreference(RuntimeEnvironment.getApplication(), "securityAns", "Blue");
        PinLockScreenActivity lock = lockScreen("2580");
        lock.findViewById(R.id.txtForgetPass).performClick();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.layoutForgotPass).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.layoutLock).getVisibility());
        assertEquals("What is your favorite color?", text(lock, R.id.edtQue));
        TextView answer = lock.findViewById(R.id.edtPass);
        answer.setText("Red");
        lock.findViewById(R.id.btnDone).performClick();
        // A wrong answer leaves txtPass empty, so the PIN is revealed only for the right answer.
        assertEquals("", text(lock, R.id.txtPass));
        answer.setText("Blue");
        lock.findViewById(R.id.btnDone).performClick();
        assertEquals("Your password is :- 2580", text(lock, R.id.txtPass));
        // Back swaps the panels again: the keypad layout becomes visible and the forgot panel is
        // hidden.
        lock.findViewById(R.id.btnBack).performClick();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.layoutLock).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.layoutForgotPass).getVisibility());
    }
}
