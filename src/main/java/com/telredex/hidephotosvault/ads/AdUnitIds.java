/*
 * Holds every ad id and the interstitial pacing values in public static fields, which the ad
 * helpers read and AdFrequencyController updates at run time.
 */
package com.telredex.hidephotosvault.ads;

/**
 * Centralised ad units config
 */

public class AdUnitIds {

    //    AdMob
    public static String appId = "YOUR_ADMOB_APP_ID";
    public static String bannerUnitId = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String interstitialUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String largeBannerUnitId ="YOUR_ADMOB_LARGE_BANNER_UNIT_ID";
    public static String smallBannerUnitId ="YOUR_ADMOB_SMALL_BANNER_UNIT_ID";

    //    Facebook
    public static String facebookBannerPlacementId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static String facebookInterstitialPlacementId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";

    //    Ad frequency config
    public static int adShowInterval = 3;
    /**
     * Starts at 1, so with interval 3 the first load comes on the third call.
     */
    public static int adShowCounter = 1;
    public static boolean adsEnabled = true;

}
