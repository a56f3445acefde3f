/*
 * Shows the advanced settings screen, where two switches control whether EasyTouchService appears
 * on the lock screen and whether it hides in full-screen mode. init reads both stored values, sets
 * the switches to match, and only then attaches their listeners. Each toggle logs an analytics
 * event, stops the service, stores the new value and starts the service again through stopService
 * and startService. A banner ad is requested on creation and is made visible once it loads, and
 * both the back row and the back key close the screen with a slide-out animation.
 */
package com.renrolin.easytouch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.appz.assistive.touch.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrolin.animation.ActivityAnim;
import com.renrolin.service.EasyTouchService;
import com.renrolin.utils.SharedPreferencesStorage;

public class AdvancedSettingsTouch extends AppCompatActivity {


    private FirebaseAnalytics mFirebaseAnalytics;
    private RelativeLayout lay_display_lock_screen;
    private RelativeLayout rl_full_screen;
    private Switch switch_display_lock_screen,switch_full_screen;
    /**
     * Both flags start as true but init overwrites them from storage before any listener can read
     * them.
     */
    private boolean is_display_lock = true;
    private boolean is_hide_full_screen_mode = true;
    private LinearLayout ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks views up by id, so it must run after the layout is set here.
        setContentView(R.layout.settings_advanced);

        init();



    }

    private void init() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        final AdView adView = (AdView) findViewById(R.id.adsView);
        adView.loadAd(adRequest);
        // Visibility is changed only in onAdLoaded, so a failed request leaves the ad view as the
        // layout defines it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        lay_display_lock_screen = (RelativeLayout) findViewById(R.id.lay_display_advanced_settings);
        rl_full_screen = (RelativeLayout) findViewById(R.id.rl_full_screen);

        ll_back = (LinearLayout) findViewById(R.id.container_up);

        switch_display_lock_screen = (Switch) findViewById(R.id.display_myswitch);
        switch_full_screen = (Switch) findViewById(R.id.switch__full_screen);

        is_display_lock = EasyTouchApplication.getDisplayOnLockScreen(AdvancedSettingsTouch.this);
        // Full-screen mode is stored as the string "T" or "F"; any value other than "T", compared
        // case-insensitively, turns the switch off.
        if(SharedPreferencesStorage.getFullscreenmodeStatus(AdvancedSettingsTouch.this).equalsIgnoreCase("T")){
            is_hide_full_screen_mode = true;
            switch_full_screen.setChecked(true);
        }
        else {
            is_hide_full_screen_mode = false;
            switch_full_screen.setChecked(false);
        }
        if(!is_display_lock) {
            switch_display_lock_screen.setChecked(false);
        }else {
            switch_display_lock_screen.setChecked(true);
        }
        // The listeners are attached after the setChecked calls above, so restoring the stored
        // state does not log events or restart the service.
        switch_full_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent(getString(R.string.event_name_hide_on_full_screen), bundle);
                // The service is stopped before the value is saved and started after it, so it
                // comes back up only once the new setting is stored; checking the switch writes
                // "T", unchecking writes "F".
                stopService();
                if(isChecked) {
                    is_hide_full_screen_mode = true;
                    SharedPreferencesStorage.setFullscreenmodeStatus(AdvancedSettingsTouch.this,"T");
                } else {
                    is_hide_full_screen_mode = false;
                    SharedPreferencesStorage.setFullscreenmodeStatus(AdvancedSettingsTouch.this,"F");
                }
                startService();
            }
        });
        switch_display_lock_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent(getString(R.string.event_name_screen_lock_display), bundle);
                // Both branches follow the same stop, save, start order and differ only in the
                // boolean stored.
                if(isChecked) {
                    stopService();
                    is_display_lock = true;
                    EasyTouchApplication.setDisplayOnLockScreen(AdvancedSettingsTouch.this, is_display_lock);
                    startService();
                }  else {
                    stopService();
                    is_display_lock = false;
                    EasyTouchApplication.setDisplayOnLockScreen(AdvancedSettingsTouch.this, is_display_lock);
                    startService();
                }
            }
        });

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    /**
     * This overload takes no arguments and calls the Activity's startService(Intent), so it does
     * not recurse; the action string tells the service to start in the foreground.
     */
    public void startService() {
        Intent startIntent = new Intent(AdvancedSettingsTouch.this, EasyTouchService.class);
        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        startService(startIntent);
    }
    /**
     * Like startService above, this delegates to the Activity's stopService(Intent), passing the
     * intent with the stop action.
     */
    public void stopService() {
        Intent stopIntent = new Intent(AdvancedSettingsTouch.this, EasyTouchService.class);
        stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
        stopService(stopIntent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out animation is applied after super.onBackPressed so it replaces the default
        // transition as the screen finishes.
        ActivityAnim.slideOut(this);
    }
}
