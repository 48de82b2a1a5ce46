/*
 * Builds AdMob ads and hands their failures to FacebookAdHelper. initInterstitial creates an
 * interstitial, loads it and shows it as soon as it loads. A failed load asks Facebook for an
 * interstitial, and Facebook's failure comes back here, so the two networks keep trying in turn
 * until one loads. Each banner method adds a hidden view to a container found by id under the
 * given root view and shows it once loaded. On failure, every banner except the small one puts a
 * Facebook banner in its place.
 */
package com.telredex.hidephotosvault.ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.telredex.hidephotosvault.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdMobHelper {
    /**
     * Replaced on each initInterstitial call. loadInterstitial and showInterstitial act on the
     * newest one, so initInterstitial must run before them.
     */
    public static InterstitialAd interstitialAd;
    private static AdView bannerAd;

    public static void loadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void initInterstitial(final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AdUnitIds.interstitialUnitId);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void a() {
                super.a();
            }

            @Override
            public void onAdLoaded() {
                // Shown at once, so the ad appears as soon as loading ends.
                showInterstitial();
            }

            @Override
            public void c() {
                super.c();
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                FacebookAdHelper.loadFacebookInterstitial(context);
            }
        });
        loadInterstitial();
    }

    public static void showBanner(final Context context, final View view) {
        // The view must be a root that contains admobViewContainer, since the lookup searches
        // under it.
        RelativeLayout adViewContainer = view.findViewById(R.id.admobViewContainer);
        bannerAd = new AdView(context);
        bannerAd.setAdUnitId(AdUnitIds.bannerUnitId);
        bannerAd.setAdSize(AdSize.BANNER);
        adViewContainer.addView(bannerAd);
        // The banner stays GONE, taking no space, until callback onAdLoaded() makes it visible. On failure
        // it stays hidden and a Facebook banner is added next to it.
        bannerAd.setVisibility(View.GONE);
        bannerAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        bannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void a() {
                super.a();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void c() {
                super.c();
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The Facebook banner goes into the same container with a listener that ignores
                // errors, so no further fallback follows.
                FacebookAdHelper.showBannerInAdmobContainer(context, view);
            }
        });
    }

    public static void showLargeBanner(final Context context, final View view, final int containerId) {
        RelativeLayout adViewContainer = view.findViewById(containerId);
        final NativeExpressAdView adView = new NativeExpressAdView(context);
        adView.setAdUnitId(AdUnitIds.largeBannerUnitId);
        // Sizes are in dp: 360 wide by 132 high here, and 80 high for the small banner.
        adView.setAdSize(new AdSize(360, 132));
        adViewContainer.addView(adView);
        // Hidden until onAdLoaded shows it, as with the plain banner.
        adView.setVisibility(View.GONE);
        adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void a() {
                super.a();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void c() {
                super.c();
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Same fallback as the plain banner, but into the caller's container id.
                FacebookAdHelper.showFacebookBannerInContainer(context, view, containerId);
            }
        });
    }


    public static void showInterstitial() {
        // Does nothing while the ad has not finished loading.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * FacebookAdHelper uses this as the fallback when a Facebook banner in fbadViewContainer
     * fails. Its own failure only calls super, so nothing replaces it.
     */
    public static void showSmallBanner(final Context context, final View view, final int containerId) {
        RelativeLayout adViewContainer = view.findViewById(containerId);
        final NativeExpressAdView adView = new NativeExpressAdView(context);
        adView.setAdUnitId(AdUnitIds.smallBannerUnitId);
        adView.setAdSize(new AdSize(360, 80));
        adViewContainer.addView(adView);
        adView.setVisibility(View.GONE);
        adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_OTHER_TEST_DEVICE_ID").build());
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void a() {
                super.a();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void c() {
                super.c();
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }
}
