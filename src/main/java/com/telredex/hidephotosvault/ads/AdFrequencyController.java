/*
 * Counts calls and starts an interstitial load on every adShowInterval-th one, keeping the count
 * in AdUnitIds.
 */
package com.telredex.hidephotosvault.ads;

import android.content.Context;

public class AdFrequencyController {

    /**
     * Starts false, so the first due load uses AdMob and the next one uses Facebook.
     */
    static Boolean useFacebook = false;

    // Loads an interstitial every adShowInterval calls, alternating networks when enabled
    public static void showAdsIfDue(Context context){
        // With interval 3, calls one and two raise the counter to 2 and 3. The third call matches,
        // resets it to 1 and loads.
        if (AdUnitIds.adShowInterval == AdUnitIds.adShowCounter){
            AdUnitIds.adShowCounter = 1;
            if (AdUnitIds.adsEnabled){
                if (useFacebook){
                   FacebookAdHelper.loadFacebookInterstitial(context);
                }else {
                    AdMobHelper.initInterstitial(context);
                }
                useFacebook = !useFacebook;
            }else {
                AdMobHelper.initInterstitial(context);
            }

        }else{
            AdUnitIds.adShowCounter ++;
        }
    }
}
