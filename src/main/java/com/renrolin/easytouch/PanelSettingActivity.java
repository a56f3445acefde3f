/*
 * Hosts the panel settings pages in a ViewPager and relays results from launched activities back
 * to the fragment on screen. A shortcut result arrives as a bundle of extras. That bundle is
 * flattened through a Parcel into a Base64 string so it can be stored in an ActionItem and rebuilt
 * later. An app pick, marked by the "inapp" extra, replaces one entry of the favourites list held
 * by the application object. Fragments are looked up in the adapter's static fragments list by
 * current page index, and onDestroy clears that list.
 */
package com.renrolin.easytouch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appz.assistive.touch.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.renrolin.adapter.PanelSettingFragment;
import com.renrolin.adapter.PanelSettingPagerAdapter;
import com.renrolin.animation.ActivityAnim;
import com.renrolin.datamodel.ActionItem;
import com.renrolin.datamodel.AppInfo;

import java.util.ArrayList;

public class PanelSettingActivity extends FragmentActivity {

	private LinearLayout ll_back;
	public ViewPager viewPager;
	private EasyTouchApplication mApp;
	/**
	 * Set by getData from the last shortcut result, just before the current fragment's
	 * shortcutIntialAction is called.
	 */
	public ActionItem actionItem_shortcut_selected;

	private InterstitialAd miInterstitialAd;
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.panel_setting_layout_back_container:
				finish();
				ActivityAnim.slideOut(PanelSettingActivity.this);
				break;
			default:
				break;
			}

		}
	};

	
	public void onBackPressed() {
		super.onBackPressed();
		ActivityAnim.slideOut(PanelSettingActivity.this);
	}

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panel_setting_activity_layout);
		mApp = (EasyTouchApplication) getApplicationContext();
		// One request is built and reused for both the interstitial and the banner.
		final AdRequest adRequest=new AdRequest.Builder().build();
		miInterstitialAd=new InterstitialAd(this);
		miInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_full));
		miInterstitialAd.loadAd(adRequest);
		// The interstitial is shown as soon as it finishes loading, so it can appear while the
		// user is already working on this screen.
		miInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				miInterstitialAd.show();
			}
		});
		ll_back = (LinearLayout) findViewById(R.id.container_up);
		viewPager = (ViewPager) findViewById(R.id.setting_layout_viewpager);
		PanelSettingPagerAdapter panelSettingPagerAdapter = new PanelSettingPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(panelSettingPagerAdapter);
		viewPager.setCurrentItem(0);
		RelativeLayout backContainer = (RelativeLayout) findViewById(R.id.panel_setting_layout_back_container);
		backContainer.setOnClickListener(onClickListener);
		ll_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		final AdView adView=(AdView)findViewById(R.id.adsView2);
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

	//add app selected
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any OK result without the "inapp" marker is treated as a shortcut; every other result,
		// including a cancel, only clears the fragment's in-progress flag.
		if (resultCode == Activity.RESULT_OK && data != null
				&& !data.hasExtra("inapp")) {
			try {
				
				Bundle bun = data.getExtras();
				Parcel parcel = Parcel.obtain();
				// Going from Bundle to Parcel bytes to Base64 gives a plain string that getData
				// can turn back into the same extras.
				bun.writeToParcel(parcel, 0);
				byte[] barr = parcel.marshall();
				parcel.recycle();
				String encoded = Base64.encodeToString(barr, 0,
						barr.length, Base64.DEFAULT);
				getData(encoded);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Failed to perform action",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			PanelSettingFragment startup_fragment = (PanelSettingFragment) PanelSettingPagerAdapter.fragments
					.get(viewPager.getCurrentItem());
			PanelSettingFragment.shortcut_inprogress = false;
		}

		// An app pick is applied only while the favourites page, index 2, is showing.
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.hasExtra("inapp")
				&& data.getStringExtra("inapp").equalsIgnoreCase("yes")
				&& viewPager.getCurrentItem() == 2) {
			try {
				AppInfo addAppInfo = data.getParcelableExtra("add_app_key");
				// pos defaults to 0 when missing. Removing and re-adding at pos replaces that slot
				// and keeps the list length; a pos outside the list throws and ends in the failure
				// toast below.
				int pos = data.getIntExtra("pos", 0);
				if (addAppInfo != null) {
					ActionItem actionItem = new ActionItem(
							2000, addAppInfo.getName(), 0);
					actionItem.setPackageName(addAppInfo.getPackageName());
					ArrayList<ActionItem> actionList = mApp
							.getActionListFavor();
					actionList.remove(pos);
					actionList.add(pos, actionItem);
					if (mApp != null) {
						// Persists the edited list under "list_favor" before the fragment redraws.
						mApp.saveList("list_favor",
								actionList);
					}
					PanelSettingFragment startup_fragment = (PanelSettingFragment) PanelSettingPagerAdapter.fragments
							.get(viewPager.getCurrentItem());
					startup_fragment.addAppRefresh();

				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Failed to perform action",
						Toast.LENGTH_SHORT).show();

			}
		}
	}

	private void getData(String encoded) {

		byte[] byteArr = Base64.decode(encoded, Base64.DEFAULT);
		Bundle bun1 = new Bundle();
		Parcel parcel1 = Parcel.obtain();
		parcel1.unmarshall(byteArr, 0, byteArr.length);
		// unmarshall leaves the read position at the end of the data; rewinding to 0 lets
		// readFromParcel start from the bundle header.
		parcel1.setDataPosition(0);
		bun1.readFromParcel(parcel1);
		parcel1.recycle();
		// The extras are wrapped in an Intent only to read the shortcut name with the standard
		// key.
		Intent idata = new Intent();
		idata.putExtras(bun1);
		@SuppressWarnings("deprecation")
		String shortcutName = idata
				.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		// The item keeps the encoded string itself, not the decoded bundle.
		actionItem_shortcut_selected = new ActionItem(
				2020, true, encoded, shortcutName);

		PanelSettingFragment startup_fragment = (PanelSettingFragment) PanelSettingPagerAdapter.fragments
				.get(viewPager.getCurrentItem());
		// The flag is cleared before the fragment is called with the current page index.
		PanelSettingFragment.shortcut_inprogress = false;
		((PanelSettingFragment) PanelSettingPagerAdapter.fragments
				.get(viewPager.getCurrentItem()))
				.shortcutIntialAction(viewPager.getCurrentItem());
	}

	
	protected void onDestroy() {
		super.onDestroy();
		// The adapter's fragment list is static; clearing it keeps a later instance from reaching
		// this instance's fragments.
		PanelSettingPagerAdapter.fragments.clear();
	}
}
