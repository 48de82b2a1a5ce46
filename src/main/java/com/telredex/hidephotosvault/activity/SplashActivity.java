/*
 * Launch screen that starts the ads SDK and makes sure write access to external storage is
 * granted. It then waits one second and opens either the PIN setup screen or the PIN lock screen,
 * chosen by the "oneTime" preference. The delayed jump runs on splashThread, which starts either
 * at once or from the permission result, once the permission is held.
 */
package com.telredex.hidephotosvault.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.ads.AdUnitIds;
import com.telredex.hidephotosvault.d.PreferenceStore;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends AppCompatActivity {

    Thread splashThread;
    Activity activity = this;
    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns true below API 23, where permissions are granted at install, and also when context
     * or permissions is null. Otherwise it returns false at the first listed permission that is
     * not granted.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The interrupt ends the sleep with InterruptedException, which is caught, so no next
        // screen opens while super closes the splash.
        if (splashThread.isAlive()) {
            splashThread.interrupt();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MobileAds.initialize(getApplicationContext(), AdUnitIds.appId);

        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                    // A stored "0" opens SetLockPinActivity; any other value opens
                    // PinLockScreenActivity.
                    if (PreferenceStore.getPreference(activity, "oneTime").equals("0")) {
                        startActivity(new Intent(getApplicationContext(), SetLockPinActivity.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), PinLockScreenActivity.class));
                    }
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        if (hasPermissions(activity, permissions)) {
            splashThread.start();
        } else {
            // Request code 3 is the one onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(activity, permissions, 3);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3:
                // Only the first result is checked because one permission is requested. On denial
                // the thread is never started, so no next screen opens.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    splashThread.start();
                } else {
                    Toast.makeText(activity, "Please grant permission", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
