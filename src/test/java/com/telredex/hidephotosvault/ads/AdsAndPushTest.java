/*
 * These tests cover how often interstitial ads load, which network they come from, the banners on
 * screens, and what push-notification opens are logged. The ad settings are static fields shared
 * by every test, so setUp resets the show counter, starts on AdMob and clears both interstitials,
 * and tearDown turns ads back on. call() runs AdFrequencyController.showAdsIfDue a given number of
 * times. open() builds a screen and drains the main looper so its ad work runs.
 */
package com.telredex.hidephotosvault.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.activity.ChangeQuestionActivity;
import com.telredex.hidephotosvault.activity.SettingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPushTest {

    @Before
    public void setUp() {
        // With the counter at 1, the third showAdsIfDue call is the first expected to load an
        // interstitial.
        AdUnitIds.adShowCounter = 1;
        AdFrequencyController.useFacebook = false;
        AdMobHelper.interstitialAd = null;
        FacebookAdHelper.facebookInterstitial = null;
    }

    @After
    public void tearDown() {
        // One test turns ads off, and static fields outlive a test, so they are turned back on
        // here.
        AdUnitIds.adsEnabled = true;
    }

    @Test
    public void screensFillBannersAndTheThirdLoadsAnInterstitial() {
        // Opening a screen counts toward the frequency: the first two openings show only banners,
        // and the third loads an AdMob interstitial.
        Activity setting = open(SettingActivity.class);
        assertShown(setting, R.id.admobViewContainer);
        assertShown(setting, R.id.native_adView);
        Activity question = open(ChangeQuestionActivity.class);
        assertShown(question, R.id.admobViewContainer);
        // The question screen's Facebook container must hold exactly one child.
        assertEquals(1, ((ViewGroup) question.findViewById(R.id.fbadViewContainer)).getChildCount());
        assertNull(AdMobHelper.interstitialAd);
        open(SettingActivity.class);
        assertTrue(AdMobHelper.interstitialAd.isLoaded());
    }

    @Test
    public void everyThirdCallLoadsAnInterstitialFromEachNetworkInTurn() {
        // Calls 1–2 load nothing and call 3 loads AdMob. Calls 4–6 load Facebook on the sixth
        // while the AdMob object stays the same. Calls 7–9 load a new AdMob, so the networks take
        // turns every third call.
        call(2);
        assertNull(AdMobHelper.interstitialAd);
        call(1);
        InterstitialAd admob = AdMobHelper.interstitialAd;
        assertNotNull(admob);
        assertNull(FacebookAdHelper.facebookInterstitial);
        call(3);
        com.facebook.ads.InterstitialAd facebook = FacebookAdHelper.facebookInterstitial;
        assertNotNull(facebook);
        assertSame(admob, AdMobHelper.interstitialAd);
        call(3);
        assertNotSame(admob, AdMobHelper.interstitialAd);
        assertSame(facebook, FacebookAdHelper.facebookInterstitial);

        // With ads turned off, each third call still replaces the AdMob interstitial, while the
        // Facebook one is never replaced.
        AdUnitIds.adsEnabled = false;
        admob = AdMobHelper.interstitialAd;
        call(3);
        assertNotSame(admob, AdMobHelper.interstitialAd);
        admob = AdMobHelper.interstitialAd;
        call(3);
        assertNotSame(admob, AdMobHelper.interstitialAd);
        assertSame(facebook, FacebookAdHelper.facebookInterstitial);
    }

    @Test
    public void openedNotificationLogsCustomKeyAndPressedButton() throws Exception {
        // Only the first open is logged, with both lines. The second has null data and type
        // Opened, so even its "buy" button id is not logged. The third has empty data and no
        // button id.
        OneSignal.openedHandler.notificationOpened(opened(new JSONObject().put("customkey", "promo"), OSNotificationAction.ActionType.ActionTaken, "buy"));
        OneSignal.openedHandler.notificationOpened(opened(null, OSNotificationAction.ActionType.Opened, "buy"));
        OneSignal.openedHandler.notificationOpened(opened(new JSONObject(), OSNotificationAction.ActionType.Opened, null));
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignalExample")) logged.add(item.msg);
        assertEquals(Arrays.asList("customkey set with value: promo", "Button pressed with id: buy"), logged);
    }

    /**
     * Builds the result by setting its public fields directly, with only the parts the handler
     * reads.
     */
    private static OSNotificationOpenResult opened(JSONObject data, OSNotificationAction.ActionType type, String button) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = data;
        result.action = new OSNotificationAction();
        result.action.type = type;
        result.action.actionID = button;
        return result;
    }

    private static void call(int times) {
        Context app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < times; i++) AdFrequencyController.showAdsIfDue(app);
    }

    private static Activity open(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Draining the main looper lets banner and interstitial loads posted during setup run
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The container must hold exactly one child, and that child must be visible.
     */
    private static void assertShown(Activity activity, int container) {
        ViewGroup banners = activity.findViewById(container);
        assertEquals(1, banners.getChildCount());
        assertEquals(View.VISIBLE, banners.getChildAt(0).getVisibility());
    }
}
