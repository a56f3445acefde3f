/*
 * Settings menu with two entries that open the panel and display settings screens, plus a back
 * entry; one listener switches on the clicked view's id. An interstitial loaded in onCreate is
 * shown before either entry opens, and a banner is revealed once it loads.
 */
package com.renrolin.easytouch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.appz.assistive.touch.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.renrolin.animation.ActivityAnim;

public class SettingActivity extends Activity {

	public InterstitialAd interstitial;
	/**
	 * Handles the three containers registered in onCreate; any other id matches no case and does
	 * nothing.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i;
			switch (v.getId()) {
			case R.id.bt_panel_setting_container:
				interstitial.show();

				i = new Intent(SettingActivity.this,
						PanelSettingActivity.class);
				startActivity(i);
				ActivityAnim.slideIn(SettingActivity.this);
				break;
			case R.id.bt_display_setting_container:
				interstitial.show();

				i = new Intent(SettingActivity.this,
						DisplaySettingActivity.class);
				startActivity(i);
				ActivityAnim.slideIn(SettingActivity.this);
				break;
			case R.id.setting_layout_back_container:
				finish();
				ActivityAnim.slideOut(SettingActivity.this);
				break;
			}
		}
	};

	public void onBackPressed() {
		super.onBackPressed();
		ActivityAnim.slideOut(SettingActivity.this);

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity_layout);
		RelativeLayout bt_panel_setting = (RelativeLayout) findViewById(R.id.bt_panel_setting_container);
		bt_panel_setting.setOnClickListener(onClick);
		RelativeLayout bt_display_setting = (RelativeLayout) findViewById(R.id.bt_display_setting_container);
		bt_display_setting.setOnClickListener(onClick);
		RelativeLayout bt_back = (RelativeLayout) findViewById(R.id.setting_layout_back_container);
		bt_back.setOnClickListener(onClick);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial = new InterstitialAd(SettingActivity.this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.admob_full));
		interstitial.loadAd(adRequest);
		final AdView adView=(AdView)findViewById(R.id.adsView1);
		// The same request object feeds the interstitial and the banner. The banner becomes
		// visible only in onAdLoaded, so it keeps its layout visibility until an ad arrives.
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener(){
				@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			Log.d("load success", "load success");
			adView.setVisibility(View.VISIBLE);
		}
		});
	}
	
	
}
