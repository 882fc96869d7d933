/*
 * Holds one banner and one interstitial ad for a screen. showBannerAd stores the banner view, and
 * the pause, resume and destroy calls do nothing until it has been called. loadFullScreenAd must
 * run before showInterstitial.
 */
package com.torlavik.trainindia.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torlavik.trainindia.R;

public class AdUtils {
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    /**
     * The view is kept so the later lifecycle calls act on this same banner.
     */
    public void showBannerAd(AdView adView) {
        mAdView = adView;
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void pauseBannerAd() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void resumeBannerAd() {
        if (mAdView != null) {
            mAdView.resume();
        }

    }

    public void destroyBannerAd() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    public void loadFullScreenAd(Context mContext) {
        mInterstitialAd = new InterstitialAd(mContext);
        // The ad unit id comes from a string resource in the app.
        mInterstitialAd.setAdUnitId(mContext.getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }
        });
    }

    /**
     * Shows the ad only once loading has finished; before that, the call has no effect.
     */
    public void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
