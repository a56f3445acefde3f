// Part of the Google Mobile Ads SDK stand-in; the real SDK has no such class.

package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the listener of one ad and answers every load with a failure, as no ad ever loads. The
 * failure is reported later on the main thread, to whichever listener is set at that moment, so a
 * listener set right after loadAd still hears it.
 */
class NoFillLoader {

    /** The error code the real SDK uses when it has no ad to show. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener listener;

    void setListener(AdListener listener) {
        this.listener = listener;
    }

    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener current = listener;
                if (current != null) {
                    current.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
