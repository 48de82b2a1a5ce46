// Stands in for Google Mobile Ads' MobileAds (SDK start-up): nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
