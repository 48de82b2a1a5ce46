/*
 * Builds Facebook Audience Network ads and links them into a fallback chain with AdMobHelper. The
 * interstitial is shown as soon as it loads, and a failure passes to AdMob. Of the banner methods,
 * only showFacebookBanner falls back, to an AdMob small banner. The other two use a listener that
 * does nothing, which ends the chain. Each call overwrites the shared static fields, so they refer
 * to the newest ad, container and context.
 */
package com.telredex.hidephotosvault.ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.telredex.hidephotosvault.R;

public class FacebookAdHelper {
    public static InterstitialAd facebookInterstitial;
    public static AdView facebookBanner;
    public static RelativeLayout bannerContainer;
    public static Context appContext;

    public static void loadFacebookInterstitial(final Context context) {
        facebookInterstitial = new InterstitialAd(context, AdUnitIds.facebookInterstitialPlacementId);
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void d(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                facebookInterstitial.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A new AdMob interstitial is created, and if it fails it calls back into
                // loadFacebookInterstitial.
                AdMobHelper.initInterstitial(context);
            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }

            @Override
            public void e(Ad ad) {

            }
        });
        facebookInterstitial.loadAd();
        // appContext always holds the last context passed to any method here.
        appContext = context;
    }

    // Falls back to an AdMob banner when the Facebook banner fails
    static class FallbackAdListener implements AdListener {
        final Context context;
        final View view;

        FallbackAdListener(Context context, View view) {
            this.context = context;
            this.view = view;
        }

        @Override
        public void c(Ad ad) {

        }

        @Override
        public void b(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // The AdMob small banner goes into the same fbadViewContainer, next to the failed
            // Facebook view, and does not fall back further.
            AdMobHelper.showSmallBanner(context, view, R.id.fbadViewContainer);
        }

        @Override
        public void onAdLoaded(Ad ad) {

        }
    }

    /**
     * Keeps the context and view like FallbackAdListener but ignores every event, so a banner
     * using it is neither retried nor replaced.
     */
    static class NoOpAdListener implements AdListener {
        final Context context;
        final View view;

        NoOpAdListener(Context context, View view) {
            this.context = context;
            this.view = view;
        }

        @Override
        public void c(Ad ad) {

        }

        @Override
        public void b(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError adError) {

        }

        @Override
        public void onAdLoaded(Ad ad) {

        }
    }

    public static void showFacebookBanner(Context context, View view) {
        bannerContainer = view.findViewById(R.id.fbadViewContainer);
        facebookBanner = new AdView(context, AdUnitIds.facebookBannerPlacementId, AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(facebookBanner);
        facebookBanner.loadAd();
        FacebookAdHelper.appContext = context;
        facebookBanner.setAdListener(new FallbackAdListener(context, view));
    }

    /**
     * Called when an AdMob large banner fails; the Facebook banner joins the same container the
     * large banner used.
     */
    public static void showFacebookBannerInContainer(Context context, View view, int containerId) {
        bannerContainer = view.findViewById(containerId);
        facebookBanner = new AdView(context, AdUnitIds.facebookBannerPlacementId, AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(facebookBanner);
        facebookBanner.loadAd();
        FacebookAdHelper.appContext = context;
        facebookBanner.setAdListener(new NoOpAdListener(context, view));
    }

    /**
     * Called when the AdMob banner fails; the Facebook banner is added to admobViewContainer
     * beside the hidden AdMob view.
     */
    public static void showBannerInAdmobContainer(Context context, View view) {
        bannerContainer = view.findViewById(R.id.admobViewContainer);
        facebookBanner = new AdView(context, AdUnitIds.facebookBannerPlacementId, AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(facebookBanner);
        facebookBanner.loadAd();
        FacebookAdHelper.appContext = context;
        facebookBanner.setAdListener(new NoOpAdListener(context, view));
    }
}
