// Stand-in for the Google Mobile Ads SDK's AdRequest: carries no targeting data.

package com.google.android.gms.ads;

/**
 * An ad request. It holds nothing; it exists so callers can build one and pass it to loadAd.
 */
public class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an empty AdRequest.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
