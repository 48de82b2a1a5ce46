// Stands in for Facebook Audience Network's InterstitialAdListener (adds d and e).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void d(Ad ad);

    void e(Ad ad);
}
