// Stands in for Google Mobile Ads' AdSize (g is the standard banner).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize g = new AdSize(320, 50);

    public AdSize(int width, int height) {
    }
}
