// Stands in for Facebook Audience Network's AdSize (BANNER_HEIGHT_50 is the standard banner).
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
