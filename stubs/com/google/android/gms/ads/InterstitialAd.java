// Stand-in for the Google Mobile Ads SDK's InterstitialAd: no ad ever loads.

package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads. Each loadAd reports onAdFailedToLoad to the listener later on
 * the main thread; {@link #isLoaded()} is always false and {@link #show()} does nothing.
 */
public class InterstitialAd {

    private final NoFillLoader loader = new NoFillLoader();

    public InterstitialAd(Context context) {
    }

    /** Ignored: no ad is ever requested. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        loader.setListener(listener);
    }

    public void loadAd(AdRequest request) {
        loader.load();
    }

    public boolean isLoaded() {
        return false;
    }

    /** Does nothing: there is never an ad to show. */
    public void show() {
    }
}
