/*
 * Shows a full-screen interstitial ad as soon as it loads, and ends the activity once the ad is
 * closed, fails to load, or sends the user out of the app. onCreate requests the ad, and the
 * listener callbacks drive the rest.
 */
package com.renrolin.ads;

import android.app.Activity;
import android.os.Bundle;

import com.appz.assistive.touch.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsActivity extends Activity{
	InterstitialAd miInterstitialAd;
	AdRequest adRequest, adRequestAlt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		miInterstitialAd = new InterstitialAd(this);
		miInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_full));
		adRequest = new AdRequest.Builder().build();
		miInterstitialAd.loadAd(adRequest);

		miInterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded()
			{
				miInterstitialAd.show();
			}
			
			@Override
			public void onAdClosed() {
				finish();
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				finish();
			}
			
			@Override
			public void onAdLeftApplication() {
				finish();
			}
				
			// Opening does nothing, so the activity stays alive under the ad until it closes.
			@Override
			public void onAdOpened() {				
			}
		});
	}
}
