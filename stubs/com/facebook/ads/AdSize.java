// Stands in for Facebook Audience Network's AdSize (a is the standard banner).
package com.facebook.ads;

public class AdSize {
    public static final AdSize a = new AdSize();
}
