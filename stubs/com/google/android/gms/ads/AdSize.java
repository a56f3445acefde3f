// Stand-in for the Google Mobile Ads SDK's AdSize: only the banner size callers use.

package com.google.android.gms.ads;

/**
 * The size of a banner ad. Only {@link #BANNER} exists.
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
