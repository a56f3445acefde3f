/*
 * Settings screen for the animation mode and the size and opacity sliders of the touch display.
 * onCreate restores the saved values from the application object, using defaults when a value is
 * stored as -1. User changes are written back through the same object, and then the touch service
 * is sent its start action. The back row finishes the screen with a slide-out animation.
 */
package com.renrolin.easytouch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.appz.assistive.touch.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renrolin.animation.ActivityAnim;
import com.renrolin.service.EasyTouchService;

public class DisplaySettingActivity extends FragmentActivity {
    private EasyTouchApplication mApp;
    private RadioGroup rgDisplayAnim;
    private SeekBar sbDisplaySize;
    private SeekBar sbDisplayAlpha;
    private SeekBar sbDisplaySpeed;
    private RadioButton rbAnimSmooth;
    private RadioButton rbAnimNormal;
    private RadioButton rbAnimQuick;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityAnim.slideOut(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_setting_activity_layout);
        // As in the other screens, the ad view is made visible only once an ad has loaded.
        final AdRequest adRequest = new AdRequest.Builder().build();
        final AdView adView = (AdView) findViewById(R.id.adsView3);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("load success", "load success");
                adView.setVisibility(View.VISIBLE);

            }
        });
        mApp = (EasyTouchApplication) getApplicationContext();
        RelativeLayout layoutBackContainer = (RelativeLayout) findViewById(R.id.display_setting_layout_back_container);
        layoutBackContainer.setOnClickListener(onClickListener);
        rgDisplayAnim = (RadioGroup) findViewById(R.id.display_setting_rg_anim);
        rbAnimSmooth = (RadioButton) findViewById(R.id.display_setting_rb_anim_smooth);
        rbAnimNormal = (RadioButton) findViewById(R.id.display_setting_rb_anim_normal);
        rbAnimQuick = (RadioButton) findViewById(R.id.display_setting_rb_anim_quick);
        // The listener is attached before the saved mode is restored below. Checking a button
        // there calls onCheckedChanged, which writes the value back and sends a start to the
        // service.
        rgDisplayAnim.setOnCheckedChangeListener(onCheckedChangeListener);
        sbDisplaySize = (SeekBar) findViewById(R.id.display_setting_seekbar_size) ;
        sbDisplayAlpha = (SeekBar) findViewById(R.id.display_setting_seekbar_alpha) ;
        sbDisplaySpeed =  (SeekBar) findViewById(R.id.display_setting_seekbar_speed) ;
        sbDisplaySize.setOnSeekBarChangeListener(onSeekBarChangeListener) ;
        sbDisplayAlpha.setOnSeekBarChangeListener(onSeekBarChangeListener) ;

        int anim = mApp.getDisplayAnim() ;
        int size = mApp.getDisplaySize() ;
        int alpha = mApp.getDisplayAlpha() ;

        // -1 means nothing has been stored yet
        if(anim == -1) {
            rbAnimNormal.setChecked(true) ;
        } else {
            switch (anim) {
                case 1:
                    rbAnimSmooth.setChecked(true) ;
                    break;
                case 2:
                    rbAnimNormal.setChecked(true) ;
                    break ;
                case 3:
                    rbAnimQuick.setChecked(true) ;
                    break ;

            }
        }

        // setProgress here does not save anything, because values are stored only in
        // onStopTrackingTouch, which runs when the user releases a slider.
        if(size == -1 ) sbDisplaySize.setProgress(50);
        else sbDisplaySize.setProgress(size);

        if(alpha == -1) sbDisplayAlpha.setProgress(50);
        else sbDisplayAlpha.setProgress(alpha);
    }

    /**
     * Slider values are saved only when the user lets go, so dragging does not restart the service
     * on every step.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            seekbar.getId() ;
            switch (seekbar.getId()) {
                case R.id.display_setting_seekbar_size:
                    mApp.setDisplaySize(seekbar.getProgress());
                    startServiceIfNeed();
                    break ;
                case R.id.display_setting_seekbar_alpha:
                    mApp.setDisplayAlpha(seekbar.getProgress()) ;
                    startServiceIfNeed();
                    break ;
                default:
                    break ;
            }
        }
    };
    /**
     * Maps the checked button to the stored mode: smooth 1, normal 2, quick 3. The same numbering
     * is used when the mode is restored in onCreate.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radiogroup, int checkedId) {
            switch (checkedId) {

                case R.id.display_setting_rb_anim_smooth:

                    rbAnimSmooth.setChecked(true);
                    mApp.setDisplayAnim(1);
                    startServiceIfNeed();

                    break;

                case R.id.display_setting_rb_anim_normal:

                    rbAnimNormal.setChecked(true);
                    mApp.setDisplayAnim(2);
                    startServiceIfNeed();
                    break;
                case R.id.display_setting_rb_anim_quick:
                    rbAnimQuick.setChecked(true);
                    mApp.setDisplayAnim(3);
                    startServiceIfNeed();
                    break;
            }
        }
    };


    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.display_setting_layout_back_container:
                    // Finishes first, then applies the slide-out transition, the same order as
                    // onBackPressed.
                    DisplaySettingActivity.this.finish();
                    ActivityAnim.slideOut(DisplaySettingActivity.this);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sends the start action every time it is called, with no check on whether the service is
     * already running.
     */
    public void startServiceIfNeed() {
        Intent startIntent = new Intent(DisplaySettingActivity.this, EasyTouchService.class);
        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        startService(startIntent);
    }
}
