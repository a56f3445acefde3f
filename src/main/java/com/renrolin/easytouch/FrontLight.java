/*
 * Takes over the screen as a solid light. intialization saves the current system brightness and
 * mode, switches to manual mode at 255, and wires a seek bar that writes its progress straight
 * into the system setting. It also loads a banner and an interstitial ad. onDestroy writes the
 * saved pair back, so the save must happen before the forced values are written. In SOS mode a
 * Timer drives MyTimerTask, which flips the shared light_full flag to alternate the background
 * with black and to show or hide the back button and ad bar.
 */
package com.renrolin.easytouch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appz.assistive.touch.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.renrolin.utils.CustomCircleView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Full-screen light screen. It saves the system brightness and its mode, forces manual maximum
 * brightness while open and writes the saved values back in onDestroy. When launched with the
 * "SOS" extra set to "T", it blinks between the chosen colour and black.
 */
public class FrontLight extends AppCompatActivity implements
		View.OnClickListener {

	private SeekBar seekBar;
	/**
	 * repeat is the blink period in milliseconds taken from the launching intent; delay is the
	 * wait in milliseconds before the first toggle.
	 */
	int repeat = 0, delay = 500;

	private RelativeLayout rel_adview;
	private AdView adView1;
	private AdRequest adRequest2, adRequest1;

	private FrameLayout main_layout;
	/**
	 * True while the chosen colour is showing; MyTimerTask reads and flips it on every tick, so
	 * each tick shows the opposite of the previous state.
	 */
	private boolean light_full = true;
	private ImageView im_back;
	private Timer timer;
	private MyTimerTask myTimerTask;
	private WindowManager.LayoutParams lp;
	private Context mContext;
	private TextView tv_start, tv_end;
	private InterstitialAd miInterstitialAd;
	private String SOS_effect = "F";
	/**
	 * Captured before brightness is forced, and written back in onDestroy.
	 */
	private int present_screen_brightness;
	private int present_screen_brightness_mode;
	private CustomCircleView customCircleView = null;
	private String str_selected_color = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.front_light);
		intialization();

		// Set after intialization; MyTimerTask re-reads this string each time it switches back
		// from black, so the blink returns to this colour.
		str_selected_color = "#FFFFFF";
		main_layout.setBackgroundColor(Color.parseColor(str_selected_color));

		Toast.makeText(this, "swipe left and right to adjust brightness",
				Toast.LENGTH_SHORT).show();

	}

	public void intialization() {
		im_back = (ImageView) findViewById(R.id.im_back);
		main_layout = (FrameLayout) findViewById(R.id.main_root);
		customCircleView = (CustomCircleView) findViewById(R.id.lay_color_selected2);
		im_back.setOnClickListener(this);

		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		mContext = getApplicationContext();
		// Cancels a timer left from an earlier call so that only one Timer exists.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		myTimerTask = new MyTimerTask();
		// getScreenBrightness reads through mContext, so this call must come after mContext is set
		// above.
		present_screen_brightness = getScreenBrightness();
		// If the mode setting is absent, manual is assumed, and that is the value restored later.
		present_screen_brightness_mode = android.provider.Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		android.provider.Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		android.provider.Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
		// Reads back the value just written (255 when the write took effect), so the slider starts
		// at the screen's current level.
		int val = getScreenBrightness();
		Log.v("zjvbjkzx", String.valueOf(val));
		seekBar.setProgress(val);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Writes the raw progress, unscaled, as the system-wide brightness on every
				// change, not just for this window.
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, progress);
				Log.v("1111", "enterrrr");

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		 miInterstitialAd=new InterstitialAd(this);
		 miInterstitialAd.setAdUnitId(getString(R.string.admob_full));
		 adRequest2=new AdRequest.Builder().build();
		 miInterstitialAd.loadAd(adRequest2);

		 rel_adview = (RelativeLayout) findViewById(R.id.adsLayout);

		 adView1 = new AdView(FrontLight.this);
		 adView1.setAdUnitId(getString(R.string.admob_banner));
		adView1.setAdSize(AdSize.BANNER);
		adView1.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				super.onAdLoaded();
				// removeAllViews detaches adView1 first; adding a view that already has a parent
				// throws, and onAdLoaded can fire again on a later load.
				rel_adview.removeAllViews();
				rel_adview.addView(adView1);
			}
		});
		adRequest1 = new AdRequest.Builder().build();
		adView1.loadAd(adRequest1);

		Intent intent = getIntent();
		if (intent.hasExtra("SOS")) {
			SOS_effect = intent.getStringExtra("SOS");
		}

		// Blinking starts only when SOS is "T" in any case and a repeat extra exists;
		// Timer.schedule needs repeat above zero. Example: with repeat 1000 the screen goes black
		// at 0.5 s, shows the colour at 1.5 s, goes black at 2.5 s, and so on.
		if (SOS_effect.equalsIgnoreCase("T")) {
			if (intent.hasExtra("repeat")) {
				repeat = intent.getIntExtra("repeat", 0);
				Log.v("repeatsecond", String.valueOf(repeat));
				timer.schedule(myTimerTask, delay, repeat);

			}
		}

	}

	@Override
	protected void onDestroy() {
		// Restores the mode and brightness captured in intialization, undoing the forced manual
		// 255.
		android.provider.Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE, present_screen_brightness_mode);
		android.provider.Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, present_screen_brightness);
		// timer is already null here if onBackPressed ran.
		if (timer != null) {
			timer.cancel();
		}
		adView1.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	protected int getScreenBrightness() {
		int nb = 0;
		nb = android.provider.Settings.System.getInt(
				mContext.getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);

		return nb;
	}

	public void setScreenBrightness(int brightness) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Maps 0–255 to the window's 0.0–1.0 range, e.g. 128 gives about 0.502; this affects only
		// this window, not the system setting.
		lp.screenBrightness = brightness == 0 ? 0 : (float) brightness / 255;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancelling and nulling here lets the null check in onDestroy skip a second cancel.
		timer.cancel();
		timer = null;
		// The interstitial appears only if its load has completed by this point.
		if (miInterstitialAd.isLoaded()) {
			miInterstitialAd.show();
		}

	}

	class MyTimerTask extends java.util.TimerTask {
		@Override
		public void run() {
			// A TimerTask runs on the Timer's background thread, so the view changes are posted to
			// the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Going dark reveals the back button and ad bar, and returning to the colour
					// hides them, so those controls are visible only in the black phase.
					if (light_full == true) {
						light_full = false;
						main_layout.setBackgroundColor(getResources().getColor(
								R.color.black));
						im_back.setVisibility(View.VISIBLE);
						rel_adview.setVisibility(View.VISIBLE);
					} else {
						light_full = true;
						main_layout.setBackgroundColor(Color
								.parseColor(str_selected_color));
						im_back.setVisibility(View.GONE);
						rel_adview.setVisibility(View.GONE);

					}
				}
			});
		}
	}

}
