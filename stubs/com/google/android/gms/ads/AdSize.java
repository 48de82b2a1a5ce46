// Stands in for Google Mobile Ads' AdSize (BANNER is the standard banner).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public AdSize(int width, int height) {
    }
}
