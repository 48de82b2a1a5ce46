// Stands in for Facebook Audience Network's AdListener (onAdLoaded: loaded).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void b(Ad ad);

    void c(Ad ad);
}
