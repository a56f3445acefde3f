/*
 * Lets the user choose what each of three gestures does: single tap, double tap and long click.
 * Tapping a gesture row stores which gesture is being edited in click_pos and opens an action
 * dialog. A built-in action chosen there is read from the filtered sample list and saved through
 * the application object. A shortcut index that arrives on the registered broadcast starts that
 * app's create-shortcut screen, and the returned bundle is saved as Base64 text with its name.
 * After each change, updateFileds redraws the three labels from the application state and the
 * touch service is stopped and started again.
 */
package com.renrolin.easytouch;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appz.assistive.touch.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrolin.animation.ActivityAnim;
import com.renrolin.constant.ACTION;
import com.renrolin.datamodel.ActionItem;
import com.renrolin.dialog.SelectActionDialog;
import com.renrolin.service.EasyTouchService;
import com.renrolin.utils.SharedPreferencesStorage;

import java.util.ArrayList;

public class ChatHeadGestureSelection extends Activity implements View.OnClickListener {
    private TextView tv_single_tap, tv_double_tap, tv_long_click, tv_back;
    private TextView tv_single_tap_feature, tv_double_tap_feature,
            tv_long_click_feature;
    private EasyTouchApplication mApp;
    private GridView gvAction;
    private ArrayList actionList;
    /**
     * Actions that can be assigned to a gesture, filled in intializing; the position the dialog
     * reports is used as an index into this list.
     */
    ArrayList sample = new ArrayList();
    /**
     * Gesture being edited: 0 single tap, 1 double tap, 2 long click, and -1 until a row is
     * tapped. The dialog callback and getData both do nothing while it is -1.
     */
    int click_pos = -1;
    /**
     * Index into mApp.array_shortcuts taken from the last shortcut broadcast.
     */
    int pos_intial_intent_shortcut;
    /**
     * Static and replaced on every intializing call; applied to all seven text views.
     */
    public static Typeface type_Roboto_Regular;
    private LinearLayout ll_back;
    private RelativeLayout rl_ads;
    private RelativeLayout rl_single_tap, rl_double_tap, rl_long_click;
    /**
     * Last shortcut item built by getData from a create-shortcut result.
     */
    private ActionItem actionItem_shortcut_selected;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_selection_chat_head);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Registered before any view work and unregistered in onDestroy, so shortcut broadcasts
        // are handled only while this activity exists.
        registerReceiver(mHandleShortcutUpdateGestures, new IntentFilter("SHORT_CUT_LIST_UPDATE_GESTURES"));

        // The ad view is made visible only from onAdLoaded, after an ad has loaded.
        final AdView adView = (AdView) findViewById(R.id.adsView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("load success", "load success");
                adView.setVisibility(View.VISIBLE);
            }
        });
        // Must run after setContentView, because it looks up the views of that layout.
        intializing();

    }

    private void intializing() {
        mApp = (EasyTouchApplication) getApplicationContext();
        // Loads the application's stored data before updateFileds reads the gesture fields from
        // mApp.
        mApp.loadDataList();

        // Actions that cannot be assigned to a gesture are left out of the list
        sample.clear();
        // sample is cleared above so a repeat call does not add duplicates. Indices 0, 3 and 5 are
        // skipped on every platform level; Lollipop and later also skip 21, 22 and 26, while older
        // versions skip 20, 21 and 25. For example, on Lollipop list index 4 becomes sample index
        // 2, since 0 and 3 are dropped.
        for (int p = 0; p < ACTION.getActionList().size(); p++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (p == 0 || p == 3 || p == 5
                        || p == 26 || p == 21 || p == 22) {

                } else {
                    sample.add(ACTION.getActionList().get(p));
                }

            } else {
                if (p == 0 || p == 3 || p == 5
                        || p == 25 || p == 20 || p == 21) {

                } else {
                    sample.add(ACTION.getActionList().get(p));
                }
            }
        }
        type_Roboto_Regular = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");

        tv_single_tap = (TextView) findViewById(R.id.tv_single_tap);
        tv_double_tap = (TextView) findViewById(R.id.tv_double_tap);
        tv_long_click = (TextView) findViewById(R.id.tv_long_click);
        tv_back = (TextView) findViewById(R.id.tvTitle2);

        tv_single_tap_feature = (TextView) findViewById(R.id.tv_single_tap_feature);
        tv_double_tap_feature = (TextView) findViewById(R.id.tv_double_tap_feature);
        tv_long_click_feature = (TextView) findViewById(R.id.tv_long_click_feature);
        rl_single_tap = (RelativeLayout) findViewById(R.id.rl_single_tap);
        rl_double_tap = (RelativeLayout) findViewById(R.id.rl_double_tap);
        rl_long_click = (RelativeLayout) findViewById(R.id.rl_long_click);
        ll_back = (LinearLayout) findViewById(R.id.back);

        rl_single_tap.setOnClickListener(this);
        rl_double_tap.setOnClickListener(this);
        rl_long_click.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_single_tap.setTypeface(type_Roboto_Regular);
        tv_double_tap.setTypeface(type_Roboto_Regular);
        tv_long_click.setTypeface(type_Roboto_Regular);
        tv_single_tap_feature.setTypeface(type_Roboto_Regular);
        tv_double_tap_feature.setTypeface(type_Roboto_Regular);
        tv_long_click_feature.setTypeface(type_Roboto_Regular);
        tv_back.setTypeface(type_Roboto_Regular);
        // Shows the current assignment of each gesture. Because updateFileds also restarts the
        // service, opening this screen restarts it too.
        updateFileds();

        // Ripple backgrounds are set only on Lollipop and later; older versions keep the
        // backgrounds from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rl_single_tap.setBackground(getResources().getDrawable(R.drawable.ripple_green));
            rl_double_tap.setBackground(getResources().getDrawable(R.drawable.ripple_green));
            rl_long_click.setBackground(getResources().getDrawable(R.drawable.ripple_green));
            tv_back.setBackground(getResources().getDrawable(R.drawable.ripple_green));

        }

    }

    @Override
    public void onClick(View v) {
        // Each gesture row logs its own analytics event, with an empty bundle, before opening the
        // dialog. On Lollipop and later the back action and the dialog opening are posted 100 ms
        // later on the main looper. In that case click_pos is set only when the posted runnable
        // runs, not when the tap happens.
        switch (v.getId()) {
            case R.id.back:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ChatHeadGestureSelection.this.onBackPressed();
                        }
                    }, 100);
                } else {
                    onBackPressed();
                }

                break;
            case R.id.rl_single_tap:
                Bundle bundle_settings = new Bundle();
                mFirebaseAnalytics.logEvent(getString(R.string.event_name_gesture_settings_single), bundle_settings);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            click_pos = 0;
                            call_options_popup();
                        }
                    }, 100);
                } else {
                    click_pos = 0;
                    call_options_popup();
                }

                break;
            case R.id.rl_double_tap:
                Bundle bundle_double = new Bundle();
                mFirebaseAnalytics.logEvent(getString(R.string.event_name_gesture_settings_double), bundle_double);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            click_pos = 1;
                            call_options_popup();
                        }
                    }, 100);
                } else {
                    click_pos = 1;
                    call_options_popup();
                }

                break;
            case R.id.rl_long_click:
                Bundle bundle_long = new Bundle();
                mFirebaseAnalytics.logEvent(getString(R.string.event_name_gesture_settings_long), bundle_long);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            click_pos = 2;
                            call_options_popup();
                        }
                    }, 100);

                } else {
                    click_pos = 2;
                    call_options_popup();
                }


                break;
            default:
                break;
        }
    }

    /**
     * Builds the action dialog with a selection callback. Choosing a built-in action clears the
     * shortcut flag for the gesture in click_pos, both in mApp and in shared preferences, so
     * updateFileds shows the action label rather than the shortcut name. Example: with click_pos 1
     * and position 2, the double-tap flag becomes false and setGestures(1, action of sample item
     * 2) is stored.
     */
    private void call_options_popup() {
        new SelectActionDialog(this, true)
                .setOnActionSelected(new SelectActionDialog.OnActionSelected() {

                    @Override
                    public void onActionSelected(int position) {
                        if (click_pos != -1) {
                            Log.v("afetr_eneterd", " " + ((ActionItem) sample.get(position)).getAction());

                            if (click_pos == 0) {
                                mApp.isSingleClickShortCut = false;
                                SharedPreferencesStorage.setIsSinleGestiresShortcut(ChatHeadGestureSelection.this, false);

                            } else if (click_pos == 1) {
                                mApp.isDoubleClickShortCut = false;
                                SharedPreferencesStorage.setIsDoubleGestiresShortcut(ChatHeadGestureSelection.this, false);

                            } else if (click_pos == 2) {
                                mApp.isLongClickShortCut = false;
                                SharedPreferencesStorage.setIsLongGestiresShortcut(ChatHeadGestureSelection.this, false);

                            }
                            // The flag must be cleared before this call and before updateFileds,
                            // or the label would still show the old shortcut name.
                            mApp.setGestures(click_pos, ((ActionItem) sample.get(position)).getAction());
                            updateFileds();
                            startService();
                        }
                    }
                });
    }

    /**
     * Expects the "shorcut_selected" extra to hold a decimal index into mApp.array_shortcuts. A
     * non-numeric value makes parseInt throw, and an index outside the list makes get throw.
     */
    private final BroadcastReceiver mHandleShortcutUpdateGestures = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null) {
                if (intent.hasExtra("shorcut_selected")) {
                    if (intent.getStringExtra("shorcut_selected") != null) {
                        String shortcutPos = intent.getStringExtra("shorcut_selected");
                        pos_intial_intent_shortcut = Integer.parseInt(shortcutPos);
                        // Explicit create-shortcut intent aimed at the stored package and class of
                        // the selected entry.
                        Intent intent_real = new Intent(Intent.ACTION_CREATE_SHORTCUT);
                        intent_real.setClassName(mApp.array_shortcuts.get(
                                pos_intial_intent_shortcut).str_package, mApp.array_shortcuts
                                .get(pos_intial_intent_shortcut).str_info);
                        // Request code 1. The result comes back in onActivityResult, which then
                        // stores it for the gesture in click_pos.
                        startActivityForResult(intent_real, 1);
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored. Every other OK result is treated
        // as a shortcut result, since the request code is not checked.
        if ((resultCode == Activity.RESULT_OK) && (data != null)) {
            Bundle extras = data.getExtras();

            // The extras Bundle is written into a pooled Parcel and marshalled to raw bytes. The
            // parcel is recycled only after marshall has copied out its data, and the bytes are
            // then turned into Base64 text.
            Parcel parcel = Parcel.obtain();
            extras.writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            parcel.recycle();
            // String-encode it
            String encoded = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
            getData(encoded);


        }
    }

    /**
     * Rebuilds the Bundle from the Base64 text, reads the shortcut name from it, and stores an
     * item that holds both the encoded text and the name for the gesture in click_pos.
     */
    private void getData(String encoded) {
        // String-decode
        byte[] raw = Base64.decode(encoded, Base64.DEFAULT);

        Bundle bundle = new Bundle();
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(raw, 0, raw.length);
        // After unmarshall, the parcel position is left at the end of the data, so it has to be
        // rewound to 0 before readFromParcel can read the bundle.
        parcel.setDataPosition(0);
        bundle.readFromParcel(parcel);
        parcel.recycle();


        // The Bundle is wrapped in an Intent only so that getStringExtra can read
        // EXTRA_SHORTCUT_NAME. The name is null if the shortcut app did not supply one.
        Intent intent = new Intent();
        intent.putExtras(bundle);
        String name = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);

        // The encoded text is kept in the item, so the whole returned bundle is saved with the
        // gesture, not just its name.
        actionItem_shortcut_selected = new ActionItem(2020, true, encoded, name);
        // A result that arrives before any gesture row was tapped is built here but not stored.
        if (click_pos != -1) {
            mApp.setGesturesShortCuts(click_pos, actionItem_shortcut_selected);
            updateFileds();
        }

    }

    /**
     * For each gesture, shows the saved shortcut name when its shortcut flag is set, otherwise the
     * label of its stored action code. It ends by restarting the service.
     */
    private void updateFileds() {
        if (mApp.isSingleClickShortCut) {
            displayFeature(0, tv_single_tap_feature);
        } else {
            display_feature(mApp.mSingleTap, tv_single_tap_feature);
        }

        if (mApp.isDoubleClickShortCut) {
            displayFeature(1, tv_double_tap_feature);
        } else {
            display_feature(mApp.mDoubleTap, tv_double_tap_feature);
        }

        if (mApp.isLongClickShortCut) {
            displayFeature(2, tv_long_click_feature);
        } else {
            display_feature(mApp.mLongClick, tv_long_click_feature);
        }
        startService();
    }

    /**
     * Maps a stored action code to its label. Codes with no case leave the text as it was, for
     * example 1013 or 1028. Some labels are shared: 1001 and 1011 both show the setting label, and
     * 1003 and 1014 both show the favor label.
     */
    private void display_feature(int action, TextView tv_feature) {
        switch (action) {
            case 1000:
                tv_feature.setText(getResources().getText(R.string.homer_lable));
                break;
            case 1001:
                tv_feature.setText(getResources().getText(R.string.setting_lable));
                break;
            case 1002:
                tv_feature.setText(getResources().getText(R.string.lock_lable));
                break;
            case 1003:
                tv_feature.setText(getResources().getText(R.string.favor_lable));
                break;
            case 1004:
                tv_feature.setText(getResources().getText(R.string.location_lable));
                break;
            case 1005:
                tv_feature.setText(getResources().getText(R.string.wi_Fi_lable));
                break;
            case 1006:
                tv_feature.setText(getResources().getText(R.string.airplane_lable));
                break;
            case 1007:
                tv_feature.setText(getResources().getText(R.string.bluetooth_lable));
                break;
            case 1008:
                tv_feature.setText(getResources().getText(R.string.auto_rotate_lable));
                break;
            case 1009:
                tv_feature.setText(getResources().getText(R.string.phone_Boost_lable));
                break;
            case 1010:
                tv_feature.setText(getResources().getText(R.string.flashlight_lable));
                break;
            case 1011:
                tv_feature.setText(getResources().getText(R.string.setting_lable));
                break;
            case 1012:
                tv_feature.setText(getResources().getText(R.string.sound_Mode_lable));
                break;
            case 1014:
                tv_feature.setText(getResources().getText(R.string.favor_lable));
                break;
            case 1015:
                tv_feature.setText(getResources().getText(R.string.volume_up_lable));
                break;
            case 1016:
                tv_feature.setText(getResources().getText(R.string.volume_Down_lable));
                break;
            case 1017:
                tv_feature.setText(getResources().getText(R.string.notification_Expand_lable));
                break;
            case 1018:
                tv_feature.setText(getResources().getText(R.string.recent_Apps_lable));
                break;
            case 1019:
                tv_feature.setText(getResources().getText(R.string.camera_lable));
                break;
            case 1020:
                tv_feature.setText(getResources().getText(R.string.hotspot_lable));
                break;
            case 1021:
                tv_feature.setText(getResources().getText(R.string.screenshot_lable));
                break;
            case 1022:
                tv_feature.setText(getResources().getText(R.string.power_Off_lable));
                break;
            case 1023:
                tv_feature.setText(getResources().getText(R.string.open_panel_lable));
                break;
            case 1024:
                tv_feature.setText(getResources().getText(R.string.mobile_data_lable));
                break;
            case 1025:
                tv_feature.setText(getResources().getText(R.string.contacts_lable));
                break;
            case 1026:
                tv_feature.setText(getResources().getText(R.string.call_log_lable));
                break;
            case 1027:
                tv_feature.setText(getResources().getText(R.string.dial_pad_lable));
                break;
            case 1029:
                tv_feature.setText(getResources().getText(R.string.back_lable));
                break;
            case 1030:
                tv_feature.setText(getResources().getText(R.string.screen_light_lable));
                break;
            default:
                break;
        }
    }

    /**
     * pos follows the click_pos numbering: 0 single, 1 double, 2 long. Any other value leaves the
     * text unchanged.
     */
    private void displayFeature(int pos, TextView tv_fet) {
        if (pos == 0) {
            tv_fet.setText((mApp.single_shortcut_action.getShortCutName()));
        } else if (pos == 1) {
            tv_fet.setText((mApp.double_shortcut_action.getShortCutName()));
        } else if (pos == 2) {
            tv_fet.setText((mApp.long_shortcut_action.getShortCutName()));
        }
    }

    /**
     * Stops the service first, so every change leads to a fresh start rather than another start
     * command to a running instance.
     */
    public void startService() {
        stopService();
        Intent startIntent = new Intent(this, EasyTouchService.class);
        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        startService(startIntent);
    }

    public void stopService() {
        Intent stopIntent = new Intent(this, EasyTouchService.class);
        stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
        stopService(stopIntent);
    }

    @Override
    public void onBackPressed() {
        // The slide-out animation runs after the default back handling has finished the activity.
        super.onBackPressed();
        ActivityAnim.slideOut(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Leaving the receiver registered after destroy
        // would leak it along with this activity.
        if (mHandleShortcutUpdateGestures != null)
            unregisterReceiver(mHandleShortcutUpdateGestures);
    }
}
