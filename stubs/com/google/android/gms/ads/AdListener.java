// Stand-in for Google Mobile Ads' AdListener (not served here, and an ad service).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
