// Stands in for Facebook Audience Network's interstitial type g (b: is loaded, c: show).
package com.facebook.ads;

public interface g {
    boolean b();

    void c();
}
