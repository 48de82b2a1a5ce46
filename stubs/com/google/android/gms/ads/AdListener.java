// Stands in for Google Mobile Ads' AdListener: empty callbacks, onAdLoaded() reports a loaded ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void onAdLoaded() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
