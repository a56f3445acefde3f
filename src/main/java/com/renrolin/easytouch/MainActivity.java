/*
 * Runs the app's main screen. It starts the floating-touch service on creation, keeps the enable
 * switch and the isStart flag in step with it, and opens the settings, theme, rating and share
 * screens from the menu rows, logging most taps to Firebase Analytics. On API 21 and later, rows
 * get ripple backgrounds and each navigation is posted 100 ms later; on older devices it runs at
 * once. The uninstall path goes from the top-right popup to open(), which removes device-admin
 * rights before uninstallApp opens the system delete screen. The overlay permission request sets
 * send_for_draw_permission, and onResume later reads it to re-check the switch.
 */
package com.renrolin.easytouch;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.appz.assistive.touch.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.core.logger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrolin.animation.ActivityAnim;
import com.renrolin.database.DatabaseManager;
import com.renrolin.datamodel.DialogSelectListener;
import com.renrolin.dialog.DeactiveDialog;
import com.renrolin.dialog.ExitDialog;
import com.renrolin.dialog.IconSelectDialog;
import com.renrolin.dialog.UninstallDialog;
import com.renrolin.service.EasyTouchDeviceAdminReceiver;
import com.renrolin.service.EasyTouchService;
import com.renrolin.themes.ThemesScreenMain;

public class MainActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 65635;
    private TextSwitcher textSwitcher;
    private int curIndex;
    /**
     * Tracks whether the service was last sent the start action. The constructor sets it to true
     * because onCreate starts the service. Both toggles, FloatingTool.setVisible and the icon
     * dialog's callback read or flip it.
     */
    private boolean isStart;
    private String[] TextToSwitched = {"ENABLED", "DISABLED"};
    private DevicePolicyManager devicePolicyManager;
    private ComponentName componentName;
    private Animation animation;
    private Animation slide_in_left, slide_out_right;
    /**
     * Holds whichever popup show_PopUpOptions or showPermissionUninstall built most recently.
     * open() and requestDrawOverlayPermission dismiss it through this field before showing their
     * own dialogs, so a later popup replaces the reference to an earlier one.
     */
    private Dialog customDialog;
    private RelativeLayout btSwitch;
    private RelativeLayout rl_display;
    private RelativeLayout rl_panel;
    private RelativeLayout rl_gestures;
    private RelativeLayout rl_advanced_settings;
    private DatabaseManager database;
    private Switch sitch_enable;

    private ImageView im_menu;
    private TextView tv_enable;
    private TextView tv_background;
    private TextView tv_icon;
    private TextView tv_delete;
    private TextView tv_more;
    private TextView tv_rate;
    private TextView tv_display;
    private TextView tv_panel;
    private TextView tv_advanced_settings;
    private TextView tv_gestures;
    private EasyTouchApplication mApp;
    /**
     * Assigned in onCreate and set back to null in onDestroy, so it is non-null only between those
     * two callbacks.
     */
    public static Activity mainActivity_instance = null;
    /**
     * Set just before the app leaves for a system settings screen to get the overlay permission.
     * onResume reads it once, clears it and checks the switch again. It goes back to false early
     * only when both settings screens fail to open.
     */
    private boolean send_for_draw_permission = false;
    /**
     * Only requestDrawOverlayPermission assigns this field; open() builds its dialog in a local
     * variable of the same name. onNewIntent reads the field so that a second permission dialog is
     * not stacked on one that is still showing.
     */
    AlertDialog alertDialog = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static, so it is replaced each time onCreate runs. The settings row and uninstallApp each
     * attach a listener that shows the ad once its load completes.
     */
    public static InterstitialAd interstitial;
    /**
     * What DeactiveDialog works on: the floating tool, and the start button and switch it
     * restores.
     */
    public final FloatingTool blueNotesTool = new FloatingTool();
    /**
     * Public aliases of the start button and the enable switch, assigned in onCreate right after
     * lookup.
     */
    public View showMainbtn, rl_filter_effect;

    /**
     * Listens for the "BASE_REFRESH" broadcast between the registration in onCreate and the
     * unregistration in onDestroy. Its only action is a log line.
     */
    private final BroadcastReceiver mHandleBaseUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("BASECLASS", "entered Broadcast");

        }
    };
    /**
     * Set in onCreate from the API level. Every click handler in this class reads it to choose
     * between acting at once and posting the action 100 ms later.
     */
    public static boolean is_ripple_allowed = false;

    /**
     * isStart starts as true because onCreate always sends the start action. This means the first
     * tap on either toggle stops the service instead of starting it again.
     */
    public MainActivity() {
        Log.v("entered", "click events");
        isStart = true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.c(this);
        setContentView(R.layout.main_screen);
        // Publishes the live activity through the static field so other classes can reach it.
        // onDestroy clears it.
        mainActivity_instance = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Paired with the unregisterReceiver call in onDestroy. A receiver that is registered but
        // never unregistered leaks with the activity.
        registerReceiver(mHandleBaseUpdate, new IntentFilter("BASE_REFRESH"));
        // The cast needs the manifest's application class to be EasyTouchApplication; any other
        // class throws ClassCastException here.
        mApp = (EasyTouchApplication) getApplicationContext();
        database = new DatabaseManager(this);
        mApp.setLaunchTime();
        // The three typefaces go into static fields. The popup builders read
        // MainActivity.type_Roboto_Regular, so they depend on onCreate having run first.
        type_Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        type_Roboto_Medium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        type_Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        im_menu = findViewById(R.id.menu_right);
        tv_enable = findViewById(R.id.tv_enable);
        tv_background = findViewById(R.id.tv_background);
        tv_rate = findViewById(R.id.tv_rate);
        tv_more = findViewById(R.id.tv_more);
        tv_advanced_settings = findViewById(R.id.tv_advanced_settings);
        tv_display = findViewById(R.id.tv_display_settings);
        tv_panel = findViewById(R.id.tv_panel_settings);
        tv_delete = findViewById(R.id.tv_delete);
        tv_icon = findViewById(R.id.tv_icon);
        tv_gestures = findViewById(R.id.tv_gestures_settings);

        rl_panel = findViewById(R.id.rl_panel_settings);
        rl_display = findViewById(R.id.rl_display_settings);
        rl_gestures = findViewById(R.id.rl_gestures_settings);
        rl_advanced_settings = findViewById(R.id.rl_advanced_settings);
        sitch_enable = findViewById(R.id.myswitch);
        btSwitch = findViewById(R.id.main_activity_start_button);
        // The aliases point at the same view objects, so a change made through showMainbtn or
        // rl_filter_effect affects the on-screen button and switch.
        showMainbtn = btSwitch;
        rl_filter_effect = sitch_enable;
        tv_enable.setTypeface(type_Roboto_Regular);
        tv_background.setTypeface(type_Roboto_Regular);
        tv_rate.setTypeface(type_Roboto_Regular);
        tv_advanced_settings.setTypeface(type_Roboto_Regular);
        tv_more.setTypeface(type_Roboto_Regular);
        tv_panel.setTypeface(type_Roboto_Regular);
        tv_display.setTypeface(type_Roboto_Regular);
        tv_delete.setTypeface(type_Roboto_Regular);
        tv_icon.setTypeface(type_Roboto_Regular);
        tv_gestures.setTypeface(type_Roboto_Regular);

        im_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_PopUpOptions();
            }
        });
        // Ripple drawables need API 21 (Lollipop). Below it the flag stays false, the plain
        // backgrounds stay and every click acts without delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            is_ripple_allowed = true;
            ((RelativeLayout) findViewById(R.id.main_activity_button_theme)).setBackground(getResources().getDrawable(R.drawable.ripple_green));
            ((RelativeLayout) findViewById(R.id.main_activity_button_background)).setBackground(getResources().getDrawable(R.drawable.ripple_green));
            ((RelativeLayout) findViewById(R.id.main_activity_button_rate)).setBackground(getResources().getDrawable(R.drawable.ripple_green));
            ((RelativeLayout) findViewById(R.id.main_activity_button_more)).setBackground(getResources().getDrawable(R.drawable.ripple_green));
            ((RelativeLayout) findViewById(R.id.main_activity_button_uninstall)).setBackground(getResources().getDrawable(R.drawable.ripple_green));
            rl_panel.setBackground(getResources().getDrawable(R.drawable.ripple_green));
            rl_advanced_settings.setBackground(getResources().getDrawable(R.drawable.ripple_green));
            rl_display.setBackground(getResources().getDrawable(R.drawable.ripple_green));
            rl_gestures.setBackground(getResources().getDrawable(R.drawable.ripple_green));
            btSwitch.setBackground(getResources().getDrawable(R.drawable.ripple_green));
            im_menu.setBackground(getResources().getDrawable(R.drawable.ripple_green));
        } else
            is_ripple_allowed = false;

        // Logs the panel event with a "from" label, then opens PanelSettingActivity with the
        // slide-in transition.
        rl_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle_settings = new Bundle();
                bundle_settings.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                mFirebaseAnalytics.logEvent(getString(R.string.event_name_panel), bundle_settings);
                if (is_ripple_allowed) {

                    // The runnable is posted on the main looper 100 ms later, so the ripple on the
                    // tapped row can play before the next screen covers it. Without the delay,
                    // startActivity would replace the screen during the touch feedback.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this, PanelSettingActivity.class));
                            ActivityAnim.slideIn(MainActivity.this);
                        }
                    }, 100);

                } else {
                    startActivity(new Intent(MainActivity.this, PanelSettingActivity.class));
                    ActivityAnim.slideIn(MainActivity.this);
                }

            }
        });

        // Same pattern as the panel row: it logs an event with the same "from" label, then opens
        // AdvancedSettingsTouch.
        rl_advanced_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle_settings = new Bundle();
                bundle_settings.putString(getString(R.string.event_type_lable_from), getString(R.string.event_type_gesture));
                mFirebaseAnalytics.logEvent(getString(R.string.event_name_more_settings), bundle_settings);
                if (is_ripple_allowed) {

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this, AdvancedSettingsTouch.class));
                            ActivityAnim.slideIn(MainActivity.this);
                        }
                    }, 100);

                } else {
                    startActivity(new Intent(MainActivity.this, AdvancedSettingsTouch.class));
                    ActivityAnim.slideIn(MainActivity.this);
                }
            }
        });

        // Logs the display event with an empty bundle before opening DisplaySettingActivity.
        rl_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle_settings = new Bundle();
                mFirebaseAnalytics.logEvent(getString(R.string.event_name_display), bundle_settings);
                // Log only.
                Log.v("Analytcss", " end");
                if (is_ripple_allowed) {

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this, DisplaySettingActivity.class));
                            ActivityAnim.slideIn(MainActivity.this);
                        }
                    }, 100);

                } else {
                    startActivity(new Intent(MainActivity.this, DisplaySettingActivity.class));
                    ActivityAnim.slideIn(MainActivity.this);
                }
            }
        });

        // Logs the gesture-settings event with an empty bundle, then opens
        // ChatHeadGestureSelection.
        rl_gestures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle_settings = new Bundle();
                mFirebaseAnalytics.logEvent(getString(R.string.event_name_gesture_settings), bundle_settings);

                if (is_ripple_allowed) {

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this, ChatHeadGestureSelection.class));
                            ActivityAnim.slideIn(MainActivity.this);
                        }
                    }, 100);

                } else {
                    startActivity(new Intent(MainActivity.this, ChatHeadGestureSelection.class));
                    ActivityAnim.slideIn(MainActivity.this);
                }
            }
        });
        // The start action is sent on every onCreate, so the switch is checked to match. The
        // isStart value from the constructor already agrees with it.
        startService();
        sitch_enable.setChecked(true);

        // Toggles from isStart and not from the switch's state. For example, with isStart true a
        // tap sends the stop action, unchecks the switch and sets isStart to false; the next tap
        // reverses all three.
        btSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isStart) {
                    startService();
                    sitch_enable.setChecked(true);
                    isStart = true;
                } else {
                    stopService();
                    sitch_enable.setChecked(false);
                    isStart = false;
                }
            }
        });
        // A Switch flips its own checked state before this click runs. The explicit setChecked
        // then forces the switch to match the action actually sent, so the switch and isStart
        // cannot drift apart.
        sitch_enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isStart) {
                    startService();
                    sitch_enable.setChecked(true);
                    isStart = true;
                } else {
                    stopService();
                    sitch_enable.setChecked(false);
                    isStart = false;
                }
            }
        });
        ((RelativeLayout) findViewById(R.id.main_activity_button_theme)).setOnClickListener(handleClickEvent);
        ((RelativeLayout) findViewById(R.id.main_activity_button_background)).setOnClickListener(handleClickEvent);
        ((RelativeLayout) findViewById(R.id.main_activity_button_rate)).setOnClickListener(handleClickEvent);
        ((RelativeLayout) findViewById(R.id.main_activity_button_more)).setOnClickListener(handleClickEvent);
        ((RelativeLayout) findViewById(R.id.main_activity_button_uninstall)).setOnClickListener(handleClickEvent);
        ((RelativeLayout) findViewById(R.id.main_activity_button_setting)).setOnClickListener(handleClickEvent);

        // One request object is built and passed to both the interstitial and the banner loads.
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new interstitial replaces the static one each time the activity is created, and its
        // load starts here. The listeners attached later only show it.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().
                getString(R.string.admob_full));
        interstitial.loadAd(adRequest);
        final AdView adView = (AdView) findViewById(R.id.adsView);
        adView.loadAd(adRequest);
        // The banner is made visible only when an ad arrives; until then it keeps the visibility
        // the layout gives it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("load success", "load success");
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shared by six rows and dispatches on the tapped view's id. Each case follows the same rule
     * as the row listeners above: with ripples it posts the action after 100 ms, otherwise it runs
     * the action immediately.
     */
    View.OnClickListener handleClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.main_activity_button_theme:
                case R.id.main_activity_start_button:
                    Bundle bundle_short_cut = new Bundle();
                    // Logs the icons event before the dialog is built.
                    mFirebaseAnalytics.logEvent(getString(R.string.event_name_icons), bundle_short_cut);
                    if (is_ripple_allowed) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                IconSelectDialog iconSelectDialog;
                                // From Honeycomb on, the dialog uses the Holo no-action-bar dialog
                                // theme. Passing 0 on older versions makes Dialog fall back to the
                                // context's default dialog theme.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    iconSelectDialog = new IconSelectDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                                } else {
                                    iconSelectDialog = new IconSelectDialog(MainActivity.this, 0);
                                }
                                // The listener gets the index of the chosen icon theme; what each
                                // index means is defined by IconSelectDialog and setDisplayTheme.
                                iconSelectDialog.setDialogSelectListener(new DialogSelectListener() {
                                    @Override
                                    public void onSelected(int i) {
                                        Log.v("setDisplayTheme", "i value" + i);
                                        // The chosen theme is stored before the start action is
                                        // sent again. A running service still receives the new
                                        // start command, which lets it pick up the change; a
                                        // service switched off stays off.
                                        mApp.setDisplayTheme(i);

                                        if (isStart) {
                                            startService();
                                        }

                                    }
                                });
                            }
                        }, 100);

                    } else {

                        // Immediate branch of the same dialog setup, used when ripples are off.
                        IconSelectDialog iconSelectDialog;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            iconSelectDialog = new IconSelectDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                        } else {
                            iconSelectDialog = new IconSelectDialog(MainActivity.this, 0);

                        }
                        iconSelectDialog.setDialogSelectListener(new DialogSelectListener() {
                            @Override
                            public void onSelected(int i) {
                                Log.v("setDisplayTheme", "i value" + i);
                                // Stores the choice, then resends the start action only while the
                                // service is meant to be running, as in the delayed branch.
                                mApp.setDisplayTheme(i);

                                if (isStart) {
                                    startService();
                                }

                            }
                        });
                    }
                    break;
                // Logs the themes event and opens ThemesScreenMain.
                case R.id.main_activity_button_background:
                    Bundle bundle_xut = new Bundle();
                    mFirebaseAnalytics.logEvent(getString(R.string.event_name_themes), bundle_xut);
                    if (is_ripple_allowed) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(MainActivity.this, ThemesScreenMain.class);
                                startActivity(i);
                                ActivityAnim.slideIn(MainActivity.this);
                            }
                        }, 100);

                    } else {
                        Intent i = new Intent(MainActivity.this, ThemesScreenMain.class);
                        startActivity(i);
                        ActivityAnim.slideIn(MainActivity.this);
                    }
                    break;
                // The listener shows the interstitial when its load completes. The settings screen
                // opens whether or not an ad is shown.
                case R.id.main_activity_button_setting:
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                            interstitial.show();
                        }
                    });
                    if (is_ripple_allowed) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                                ActivityAnim.slideIn(MainActivity.this);
                            }
                        }, 100);

                    } else {
                        startActivity(new Intent(MainActivity.this, SettingActivity.class));
                        ActivityAnim.slideIn(MainActivity.this);
                    }
                    break;
                // Stores "F" as the rating before opening the store page and showing a thank-you
                // toast. onBackPressed compares the stored rating with "T", so after this tap Back
                // finishes the activity instead of showing ExitDialog.
                case R.id.main_activity_button_rate:

                    if (is_ripple_allowed) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                database.updateRating("F");
                                // The package name is read into a local but is not part of the URI
                                // below.
                                String packegename = MainActivity.this.getPackageName();
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.assivetouch.easytouch.onetouch2018"));
                                startActivity(intent);
                                ActivityAnim.slideIn(MainActivity.this);
                                Toast.makeText(MainActivity.this, "Thanks for your rating and comment :)", Toast.LENGTH_LONG).show();

                            }
                        }, 100);

                    } else {
                        database.updateRating("F");
                        String packegename = MainActivity.this.getPackageName();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.appz.assistive.touch"));
                        startActivity(intent);
                        ActivityAnim.slideIn(MainActivity.this);
                        Toast.makeText(MainActivity.this, "Thanks for your rating and comment :)", Toast.LENGTH_LONG).show();

                    }
                    break;
                // Opens a store search through the market: scheme. On a device with no app that
                // handles that scheme, startActivity throws ActivityNotFoundException.
                case R.id.main_activity_button_more:

                    if (is_ripple_allowed) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent more = new Intent(Intent.ACTION_VIEW);
                                more.setData(Uri.parse("market://search?q=pub:Sample Apps Studio"));
                                startActivity(more);
                                ActivityAnim.slideIn(MainActivity.this);
                            }
                        }, 100);

                    } else {
                        Intent more = new Intent(Intent.ACTION_VIEW);
                        more.setData(Uri.parse("market://search?q=pub:Sample Apps Studio"));
                        startActivity(more);
                        ActivityAnim.slideIn(MainActivity.this);


                    }
                    break;
                // Constructs DeactiveDialog with this activity. The dialog calls back through
                // blueNotesTool and showMain_disable_AD.
                case R.id.main_activity_button_uninstall:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        DeactiveDialog deactiveDialog = new DeactiveDialog(MainActivity.this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                    } else {
                        DeactiveDialog deactiveDialog = new DeactiveDialog(MainActivity.this, 0);

                    }
                    break;

            }
        }
    };

    /**
     * Sends an explicit intent to EasyTouchService with the start action. If the service is
     * already running, it receives the command again; the icon-theme callback relies on this to
     * apply a new theme.
     */
    public void startService() {
        Intent intent = new Intent(MainActivity.this, EasyTouchService.class);

        intent.setAction("com.truiton.foregroundservice.action.startforeground");
        startService(intent);
    }

    /**
     * Also goes through startService, not Context.stopService. The service receives the stop
     * action as a command and handles its own shutdown.
     */
    public void stopService() {
        Intent intent = new Intent(MainActivity.this, EasyTouchService.class);
        intent.setAction("com.truiton.foregroundservice.action.stopforeground");
        startService(intent);
    }

    /**
     * Two outcomes. If device-admin rights are active, it removes them and stops; no delete screen
     * opens in that call. Otherwise it attaches the interstitial listener and opens the system
     * delete screen for this app's own package, using a package: URI.
     */
    public void uninstallApp() {

        devicePolicyManager = (DevicePolicyManager) this.getSystemService(Context.DEVICE_POLICY_SERVICE);
        componentName = new ComponentName(this, EasyTouchDeviceAdminReceiver.class);
        if (devicePolicyManager.isAdminActive(componentName)) {
            devicePolicyManager.removeActiveAdmin(componentName);
        } else {
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    interstitial.show();
                }
            });
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Removes device-admin rights without checking first, shows a toast, then constructs
     * UninstallDialog with this activity on the same theme choice as the other dialogs.
     */
    public void deactiveApp() {
        ComponentName componentname = new ComponentName(this, EasyTouchDeviceAdminReceiver.class);
        DevicePolicyManager devicepolicymanager = (DevicePolicyManager) this.getSystemService(Context.DEVICE_POLICY_SERVICE);
        devicepolicymanager.removeActiveAdmin(componentname);
        Toast.makeText(this, "Lock screen has been disabled", Toast.LENGTH_LONG).show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            UninstallDialog uninstall = new UninstallDialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
        } else {
            UninstallDialog uninstall = new UninstallDialog(this, 0);

        }
    }

    /**
     * Reached from DeactiveDialog's OK: the uninstall flow continues in deactiveApp().
     */
    public void showMain_disable_AD() {
        deactiveApp();
    }

    /**
     * The floating tool as DeactiveDialog drives it: shown or hidden together with the main
     * toggle, and the rating it records, as ExitDialog.setRating records it.
     */
    public class FloatingTool {
        /**
         * Sends the matching start or stop action, then sets the switch and isStart to the same
         * value. This keeps the same three-way agreement the toggles in onCreate keep.
         */
        public void setVisible(boolean visible) {
            if (visible) {
                startService();
            } else {
                stopService();
            }
            sitch_enable.setChecked(visible);
            isStart = visible;
        }

        /**
         * Writes the given string as the stored rating. onBackPressed later compares it with "T".
         */
        public void setRating(String rating) {
            database.updateRating(rating);
        }
    }

    @Override
    public void onBackPressed() {
        // The comparison ignores case, so "t" also leads to ExitDialog. Any other stored value
        // lets Back finish the activity at once.
        if (database.getRating().equalsIgnoreCase("T")) {
            ExitDialog exit = new ExitDialog(MainActivity.this);
        } else {
            finish();
        }
    }

    /**
     * Builds the menu popup. The three rows send indices 0, 1 and 2 to popupClicksDelayDesicion: 0
     * sends feedback email, 1 shares the app and 2 starts the uninstall flow. Any exception during
     * setup is caught and ignored, so on failure the popup simply does not appear.
     */
    private void show_PopUpOptions() {
        try {

            Rect displayRectangle = new Rect();

            final Window window = getWindow();

            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            customDialog = new Dialog(this);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // A transparent window background lets the inflated layout draw its own shape without
            // the default dialog frame.
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            customDialog.setCancelable(true);

            Window window1 = customDialog.getWindow();


            WindowManager.LayoutParams wlp = window1.getAttributes();

            // Pins the popup to the top-right corner, 65 pixels down from the top edge.
            wlp.gravity = Gravity.RIGHT | Gravity.TOP;
            wlp.y = 65;   //y position
            // Clearing FLAG_DIM_BEHIND keeps the screen behind the popup at full brightness.
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            window1.setAttributes(wlp);


            // Inflated with no parent, so the layout params are set in code on the next lines.
            View view = LayoutInflater.from(this).inflate(R.layout.pop_up_edit_businessdetails, null);

            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);

            // Wraps the content and leaves a 20-pixel right margin.
            LinearLayout.LayoutParams parm1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parm1.setMargins(0, 0, 20, 0);
            layout.setLayoutParams(parm1);

            final TextView txt_edit_feddback = (TextView) view.findViewById(R.id.item_edit_business_logo);
            final TextView txt_edit_share = (TextView) view.findViewById(R.id.item_edit_cover_photo);
            final TextView txt_edit_delete = (TextView) view.findViewById(R.id.item_edit_business_name);

            // The ripple backgrounds are used only on API 21 and later, matching the check in
            // onCreate.
            if (is_ripple_allowed) {
                txt_edit_feddback.setBackground(getResources().getDrawable(R.drawable.ripple_green));
                txt_edit_share.setBackground(getResources().getDrawable(R.drawable.ripple_green));
                txt_edit_delete.setBackground(getResources().getDrawable(R.drawable.ripple_green));
            }


            txt_edit_feddback.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupClicksDelayDesicion(0);
                }
            });
            txt_edit_share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupClicksDelayDesicion(1);
                }
            });
            txt_edit_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupClicksDelayDesicion(2);
                }
            });


            View view1 = view.findViewById(R.id.view1);
            View view2 = view.findViewById(R.id.view2);

            txt_edit_share.setTypeface(MainActivity.type_Roboto_Regular);
            txt_edit_delete.setTypeface(MainActivity.type_Roboto_Regular);
            txt_edit_feddback.setTypeface(MainActivity.type_Roboto_Regular);
            // The dialog is stored in customDialog before it is shown, so open() and
            // requestDrawOverlayPermission can dismiss it later.
            customDialog.setContentView(view);

            customDialog.show();


        } catch (Exception e) {

        }

    }

    /**
     * Builds a mailto URI with the subject from resources and a body that lists the app name and
     * version. ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
     */
    private void SendEmail() {
        final Intent send = new Intent(Intent.ACTION_SENDTO);
        PackageInfo pInfo = null;
        try {
            // If the lookup throws, the stack trace is printed and pInfo stays null for the next
            // line.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String Appversion = pInfo.versionName;

        // The leading newlines in the body leave blank lines above the app name and version lines.
        String uriText = "mailto:" + Uri.encode("feedback@mail.example") +
                "?subject=" + getResources().getString(R.string.email_subject) +
                "&body=" + "\n\n" + "\n" + "App name : " + getResources().getString(R.string.app_name) + "\nApp version : " + Appversion;
        android.net.Uri uri = android.net.Uri.parse(uriText);

        send.setData(uri);
        startActivity(Intent.createChooser(send, "Send mail..."));
    }

    /**
     * Applies the 100 ms ripple delay to the popup items, the same way the row listeners do.
     */
    private void popupClicksDelayDesicion(final int id) {
        if (is_ripple_allowed) {

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupClicks(id);
                }
            }, 100);

        } else {
            popupClicks(id);
        }
    }

    /**
     * Maps popup indices to actions. Any index other than 0, 1 or 2 does nothing.
     */
    private void popupClicks(int id) {
        switch (id) {
            case 0:
                SendEmail();
                break;
            case 1:
                // Shares a plain-text message with the app's title through the system share sheet.
                final Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Assistive Touch is a useful app to protect hardware buttons and speed booster : https://play.google.com/store/apps/details?id=com.assivetouch.easytouch.onetouch2018&hl=en");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case 2:
                // Starts the uninstall flow, which goes through the device-admin check.
                open();
                break;

        }
    }

    /**
     * Builds the same top-right popup as show_PopUpOptions, with the same layout, the same three
     * actions and the same silent catch. It also stores the dialog in customDialog.
     */
    private void showPermissionUninstall() {
        try {

            Rect displayRectangle = new Rect();

            final Window window = getWindow();

            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            customDialog = new Dialog(this);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            customDialog.setCancelable(true);

            Window window1 = customDialog.getWindow();


            WindowManager.LayoutParams wlp = window1.getAttributes();

            wlp.gravity = Gravity.RIGHT | Gravity.TOP;
            wlp.y = 65;   //y position
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            window1.setAttributes(wlp);


            View view = LayoutInflater.from(this).inflate(R.layout.pop_up_edit_businessdetails, null);

            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);

            LinearLayout.LayoutParams parm1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parm1.setMargins(0, 0, 20, 0);
            layout.setLayoutParams(parm1);

            final TextView txt_edit_feddback = (TextView) view.findViewById(R.id.item_edit_business_logo);
            final TextView txt_edit_share = (TextView) view.findViewById(R.id.item_edit_cover_photo);
            final TextView txt_edit_delete = (TextView) view.findViewById(R.id.item_edit_business_name);

            if (is_ripple_allowed) {
                txt_edit_feddback.setBackground(getResources().getDrawable(R.drawable.ripple_green));
                txt_edit_share.setBackground(getResources().getDrawable(R.drawable.ripple_green));
                txt_edit_delete.setBackground(getResources().getDrawable(R.drawable.ripple_green));
            }


            txt_edit_feddback.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupClicksDelayDesicion(0);
                }
            });

            txt_edit_share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupClicksDelayDesicion(1);
                }
            });
            txt_edit_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupClicksDelayDesicion(2);
                }
            });

            View view1 = view.findViewById(R.id.view1);
            View view2 = view.findViewById(R.id.view2);

            txt_edit_share.setTypeface(MainActivity.type_Roboto_Regular);
            txt_edit_delete.setTypeface(MainActivity.type_Roboto_Regular);
            txt_edit_feddback.setTypeface(MainActivity.type_Roboto_Regular);
            customDialog.setContentView(view);

            customDialog.show();


        } catch (Exception e) {

        }

    }

    /**
     * If device-admin rights are active, asks for confirmation: Yes removes them, closes both
     * dialogs and calls uninstallApp 300 ms later, while No closes both dialogs. If the rights are
     * not active, it closes the popup and calls uninstallApp at once.
     */
    public void open() {
        devicePolicyManager = (DevicePolicyManager) this.getSystemService(Context.DEVICE_POLICY_SERVICE);
        componentName = new ComponentName(MainActivity.this, EasyTouchDeviceAdminReceiver.class);

        if (devicePolicyManager.isAdminActive(componentName)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage("To uninstall you should deactivate Device Administrator permission.");
            alertDialogBuilder.setPositiveButton("yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            devicePolicyManager.removeActiveAdmin(componentName);


                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (customDialog != null) {
                                customDialog.dismiss();
                            }
                            // uninstallApp checks the admin state again. The delete screen opens
                            // only if the removal has taken effect before the 300 ms delay ends;
                            // otherwise that call only removes the rights again.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    uninstallApp();
                                }
                            }, 300);

                        }

                    });

            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }
                    // The popup is dismissed first, then the confirmation dialog itself.
                    dialog.dismiss();
                }
            });

            // This local variable hides the alertDialog field, so onNewIntent never sees this
            // dialog.
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            //if isAdminActive false
            if (customDialog != null) {
                customDialog.dismiss();
            }
            uninstallApp();
        }

    }

    /**
     * Unchecks the switch and closes the popup, then asks for the draw-over-other-apps permission.
     * Yes sends the user to the overlay settings screen, or to the app details screen if that
     * fails. No leaves the switch unchecked.
     */
    public void requestDrawOverlayPermission() {
        sitch_enable.setChecked(false);
        devicePolicyManager = (DevicePolicyManager) this.getSystemService(Context.DEVICE_POLICY_SERVICE);
        componentName = new ComponentName(MainActivity.this, EasyTouchDeviceAdminReceiver.class);

        if (customDialog != null) {
            customDialog.dismiss();
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("To start Assistive touch you should activate DrawOverOtherApps permission.");
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        try {
                            // The flag is set before each attempt so that onResume re-checks the
                            // switch when the user comes back from whichever screen opened.
                            send_for_draw_permission = true;
                            // Starting an activity from the application context needs
                            // FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
                            getApplicationContext().
                                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + getPackageName())).
                                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Fallback for when the overlay settings action cannot be resolved: it
                            // opens this app's details page through a package URI.
                            try {
                                send_for_draw_permission = true;
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            } catch (Exception ex) {
                                 // Neither screen opened, so onResume must not turn the switch
                                 // back on.
                                 send_for_draw_permission = false;
                                ex.printStackTrace();
                            }
                        }
                    }

                });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sitch_enable.setChecked(false);
            }
        });

            // Kept in the field so onNewIntent can tell whether this dialog is still on screen.
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStart and onResume set the application's flag to true, and onStop and onDestroy set it
        // back to false. Other code can use it to tell whether the main screen is visible.
        mApp.is_on_main_screen =true;
        // One-shot: the flag is cleared before the switch is checked again, so later resumes leave
        // the switch alone.
        if (send_for_draw_permission) {
            send_for_draw_permission = false;
            sitch_enable.setChecked(true);
        }
    }

    @Override
    protected void onStop() {
        mApp.is_on_main_screen = false;
        super.onStop();
    }

    @Override
    protected void onStart() {
        mApp.is_on_main_screen = true;
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference so it does not outlive the activity.
        mainActivity_instance = null;
        mApp.is_on_main_screen = false;
        if (mHandleBaseUpdate != null) {
            // Undoes the registration made in onCreate.
            unregisterReceiver(mHandleBaseUpdate);
        }
        super.onDestroy();
    }

    /**
     * Re-asks for the overlay permission when the new intent carries an "excetion" extra equal to
     * "raise", compared without case. If the permission dialog already exists and is still
     * showing, it is left alone, so only one dialog is on screen at a time.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (alertDialog != null) {
            if (!alertDialog.isShowing()) {
                if (intent.hasExtra("excetion") && intent.getStringExtra("excetion").equalsIgnoreCase("raise")) {
                    requestDrawOverlayPermission();
                }
            }
        } else {
            if (intent.hasExtra("excetion") && intent.getStringExtra("excetion").equalsIgnoreCase("raise")) {
                requestDrawOverlayPermission();
            }
        }
    }
    /**
     * Static typefaces filled in by onCreate and read by both popup builders.
     */
    public static Typeface type_Roboto_Bold;
    public static Typeface type_Roboto_Medium;
    public static Typeface type_Roboto_Regular;
}
