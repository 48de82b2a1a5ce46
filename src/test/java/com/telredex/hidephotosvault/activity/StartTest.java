/*
 * These tests cover the splash screen: it asks for storage permission with request code 3, and
 * after its delay thread ends it opens either the PIN setup or the lock screen. The permission
 * result is delivered by calling onRequestPermissionsResult directly. A denial or a back press
 * must leave nothing started. The helper waits for splashThread and then drains the main looper,
 * because the start that follows the thread is only seen once the looper has run.
 */
package com.telredex.hidephotosvault.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.telredex.hidephotosvault.TestPhotos;
import com.telredex.hidephotosvault.d.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * join(5000) caps the wait at five seconds, and idle() runs whatever the thread posted to the
     * main looper. Without idle(), no start would be queued yet and getNextStartedActivity would
     * return null.
     */
    private static String opensAfterTheSecond(SplashActivity splash) throws InterruptedException {
        splash.splashThread.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void grantedOpensPinSetupOnFirstRunElseLockScreen() throws Exception {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The request code checked here, 3, is the same one passed back in the simulated results
        // below.
        assertEquals(3, shadowOf(first).getLastRequestedPermission().requestCode);
        first.onRequestPermissionsResult(3, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(SetLockPinActivity.class.getName(), opensAfterTheSecond(first));

        // Setting "oneTime" to "1" marks setup as done, so the second splash is expected to open
        // the lock screen instead of PIN setup.
        TestPhotos.deviceWithStorage();
        PreferenceStore.savePreference(first, "oneTime", "1");
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(PinLockScreenActivity.class.getName(), opensAfterTheSecond(later));
    }

    @Test
    public void deniedPermissionToastsAndStays() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onRequestPermissionsResult(3, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please grant permission", ShadowToast.getTextOfLatestToast());
        // A thread still in NEW state was never started, so a denial stops the splash before its
        // timer.
        assertEquals(Thread.State.NEW, splash.splashThread.getState());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void backDuringTheSecondOpensNothing() throws Exception {
        TestPhotos.deviceWithStorage();
        // Only create() runs, then back is pressed while the thread may still be waiting. After
        // the thread ends and the looper drains, no start may be queued.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        splash.onBackPressed();
        splash.splashThread.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
