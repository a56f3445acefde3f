// Stand-in for the Google Mobile Ads SDK's AdView: no ad ever loads.

package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner ad view that shows nothing. It can be built in code or inflated from a layout. Each
 * loadAd reports onAdFailedToLoad to the listener later on the main thread.
 */
public class AdView extends View {

    private final NoFillLoader loader = new NoFillLoader();

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ignored: no ad is ever requested. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Ignored: the view never shows an ad. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        loader.setListener(listener);
    }

    public void loadAd(AdRequest request) {
        loader.load();
    }

    /** Drops the listener, so a pending failure report reaches no one. */
    public void destroy() {
        loader.setListener(null);
    }
}
