/*
 * Keeps a floating button on screen as a foreground service and turns its gestures into actions.
 * onStartCommand checks the overlay permission, reloads the application's settings and lists, then
 * adds or restyles the button through showButton; ButtonTouchListener drags it and hands taps to
 * runGesture, which feeds runAction. runAction opens or pages the panel built by showPanel,
 * toggles settings in place, or closes the panel and hands launching actions to
 * runLaunchingAction. The button, panel and screen receiver are shared fields that cleanUp
 * removes.
 */
package com.renrolin.service;

import android.accessibilityservice.AccessibilityService;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.appz.assistive.touch.R;
import com.renrolin.adapter.ActionAdapter;
import com.renrolin.controller.BlueToothController;
import com.renrolin.controller.SoundModeController;
import com.renrolin.datamodel.ActionItem;
import com.renrolin.dialog.IconSelectDialog;
import com.renrolin.easytouch.EasyTouchApplication;
import com.renrolin.easytouch.FrontLight;
import com.renrolin.easytouch.MainActivity;
import com.renrolin.easytouch.PanelSettingActivity;
import com.renrolin.utils.ApplicationConatans;
import com.renrolin.utils.PermissionDialogActivity;
import com.renrolin.utils.SharedPreferencesStorage;

import java.util.ArrayList;

/**
 * The floating button. It is drawn over other apps with the icon, size, transparency and
 * animation speed the settings screens store; its gestures run their actions, and single tap
 * opens the panel (main, settings and favourites grids) by default. Every start command applies
 * the current settings; the stop action, like Context.stopService, removes everything it added.
 */
public class EasyTouchService extends Service {
    /**
     * Only ACTION_STOP is checked; any other action, or no intent at all, counts as a start.
     */
    public static final String ACTION_START = "com.truiton.foregroundservice.action.startforeground";
    public static final String ACTION_STOP = "com.truiton.foregroundservice.action.stopforeground";

    private WindowManager windowManager;
    private EasyTouchApplication mApp;
    private ImageView floatingView;
    private WindowManager.LayoutParams buttonParams;
    private View panelView;
    /**
     * Indexed 0 main, 1 settings, 2 favourites, matching showPanel's page number; both arrays are
     * rebuilt each time the panel is added.
     */
    private GridView[] panelGrids;
    private ActionAdapter[] panelAdapters;
    /**
     * Set by the screen receiver and the system UI listener; updateVisibility combines them with
     * the user's settings.
     */
    private boolean screenLocked, fullScreen;
    private BroadcastReceiver screenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mApp = (EasyTouchApplication) getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stopping goes through cleanUp first so the overlay views and receiver are removed at
        // once; when onDestroy calls cleanUp again it finds the fields null and skips them.
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            cleanUp();
            stopSelf();
            return START_NOT_STICKY;
        }
        // Without the overlay permission nothing can be drawn, so the service stops before adding
        // any view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // Only the main screen can prompt for the permission, and only while it is shown.
            if (mApp.is_on_main_screen) {
                launch(new Intent(this, MainActivity.class).putExtra("excetion", "raise"));
            }
            stopSelf();
            return START_NOT_STICKY;
        }
        startForeground(1, buildNotification());
        // Settings are reloaded on each start command, so starting the service again is how the
        // screens apply new values.
        mApp.loadDataList();
        // The open panel was built from the old lists, so it is closed here and rebuilt from the
        // reloaded ones the next time it opens.
        closePanel();
        showButton();
        // onStartCommand runs again on each start, so the receiver is registered only once and
        // kept in the field for cleanUp.
        if (screenReceiver == null) {
            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    KeyguardManager keyguard = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                    // Example: SCREEN_OFF gives locked; SCREEN_ON gives locked only if the
                    // keyguard is up; USER_PRESENT matches neither test, so it gives unlocked.
                    screenLocked = Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
                            || (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) && keyguard.isKeyguardLocked());
                    updateVisibility();
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(screenReceiver, filter);
        }
        // START_STICKY lets the system restart the service after it is killed; that restart
        // arrives with a null intent, which is treated as a start.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        cleanUp();
        super.onDestroy();
    }

    private void cleanUp() {
        closePanel();
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        // Passing true also removes the ongoing notification.
        stopForeground(true);
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        // From Android O a notification needs a channel, so one with a fixed id is created before
        // the builder is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("easytouch", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(this, "easytouch");
        } else {
            builder = new Notification.Builder(this);
        }
        // Tapping the notification opens MainActivity.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        return builder.setSmallIcon(R.drawable.theme_white).setContentTitle(getString(R.string.app_name))
                .setContentIntent(open).setOngoing(true).build();
    }

    /**
     * TYPE_APPLICATION_OVERLAY is the overlay window type from Android O on; older versions use
     * TYPE_PHONE.
     */
    private static int overlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }

    /**
     * Adds the button, or applies the current icon, size and transparency to the one shown.
     */
    private void showButton() {
        // -1 means unset, and both fall back to 50.
        int size = mApp.getDisplaySize() == -1 ? 50 : mApp.getDisplaySize();
        int alpha = mApp.getDisplayAlpha() == -1 ? 50 : mApp.getDisplayAlpha();
        // Each size step adds 0.4 dp to a 30 dp base; example: the default 50 gives 30 + 20 = 50
        // dp, which is 100 px at density 2.
        int px = (int) ((30 + size * 0.4f) * getResources().getDisplayMetrics().density);
        // added records whether the view is already in the window manager, which decides between
        // updateViewLayout and addView below.
        boolean added = floatingView != null;
        if (!added) {
            floatingView = new ImageView(this);
            floatingView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            floatingView.setOnTouchListener(new ButtonTouchListener());
            floatingView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    fullScreen = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
                    updateVisibility();
                }
            });
            // FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
            buttonParams = new WindowManager.LayoutParams(px, px, overlayType(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            buttonParams.gravity = Gravity.TOP | Gravity.LEFT;
            // A new button starts at the left edge, a third of the way down the screen; later
            // start commands keep the dragged position because buttonParams is reused.
            buttonParams.y = getResources().getDisplayMetrics().heightPixels / 3;
        }
        String sub = mApp.getIsCustomSub();
        int theme = mApp.getDisplayTheme();
        // A custom picture is used only when the custom theme is on ("T") and a path is set; unset
        // paths are stored as the string "null".
        if (mApp.getIsCustomTheme().equalsIgnoreCase("T") && !sub.equalsIgnoreCase("null")) {
            floatingView.setImageBitmap(BitmapFactory.decodeFile(sub));
        } else {
            // An out-of-range theme, including the unset -1, falls back to the white icon.
            floatingView.setImageResource(theme >= 0 && theme < IconSelectDialog.ICONS.length
                    ? IconSelectDialog.ICONS[theme] : R.drawable.theme_white);
        }
        // Transparency 0 gives alpha 0.3 and 100 gives 1.0; the default 50 gives 0.3 + 0.35 =
        // 0.65.
        floatingView.setAlpha(0.3f + 0.7f * alpha / 100);
        buttonParams.width = px;
        buttonParams.height = px;
        if (added) {
            windowManager.updateViewLayout(floatingView, buttonParams);
        } else {
            windowManager.addView(floatingView, buttonParams);
        }
        updateVisibility();
    }

    /**
     * Hides the button while the screen is locked (unless it may show there) and while a
     * full-screen app is in front (when the user asked for that).
     */
    private void updateVisibility() {
        if (floatingView == null) {
            return;
        }
        // Example: with the screen locked and lock-screen display off, hide is true whatever the
        // full-screen state; the full-screen part counts only when the stored full-screen mode is
        // "T".
        boolean hide = (screenLocked && !EasyTouchApplication.getDisplayOnLockScreen(this))
                || (fullScreen && SharedPreferencesStorage.getFullscreenmodeStatus(this).equalsIgnoreCase("T"));
        floatingView.setVisibility(hide ? View.GONE : View.VISIBLE);
        // The panel is closed too, so it does not stay up over the lock screen or the full-screen
        // app.
        if (hide) {
            closePanel();
        }
    }

    /**
     * Drags the button and feeds taps to the gesture detector; a released drag settles at the
     * nearer screen edge.
     */
    private class ButtonTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        /**
         * The detector reports taps back to this same object, whose overrides route them to
         * runGesture.
         */
        private final GestureDetector detector = new GestureDetector(EasyTouchService.this, this);
        /**
         * Movement up to this system slop still counts as a tap; past it the touch becomes a drag.
         */
        private final int slop = ViewConfiguration.get(EasyTouchService.this).getScaledTouchSlop();
        private float downX, downY;
        private int startX, startY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // The window position at touch-down is the base that raw finger movement is
                    // added to.
                    startX = buttonParams.x;
                    startY = buttonParams.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                    if (!dragging && Math.hypot(dx, dy) > slop) {
                        dragging = true;
                        // When a drag starts, a copy of the event marked ACTION_CANCEL is fed to
                        // the detector so a pending single tap or long press does not fire after
                        // the move.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        detector.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Drag moves return before reaching the detector, which stays cancelled until
                    // the next down.
                    if (dragging) {
                        buttonParams.x = startX + (int) dx;
                        buttonParams.y = startY + (int) dy;
                        windowManager.updateViewLayout(floatingView, buttonParams);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The up that ends a drag is not passed to the detector, so it cannot count as
                    // a tap.
                    if (dragging) {
                        settleAtEdge();
                        return true;
                    }
                    break;
            }
            // Down, small moves and the up of a non-drag touch reach the detector, which decides
            // between single tap, double tap and long press.
            detector.onTouchEvent(event);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // onSingleTapConfirmed waits out the double-tap timeout, so a double tap does not also
            // run the single-tap action.
            runGesture(mApp.isSingleClickShortCut, mApp.single_shortcut_action, mApp.mSingleTap);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            runGesture(mApp.isDoubleClickShortCut, mApp.double_shortcut_action, mApp.mDoubleTap);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            runGesture(mApp.isLongClickShortCut, mApp.long_shortcut_action, mApp.mLongClick);
        }
    }

    private void settleAtEdge() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The button goes to whichever edge its centre is nearer; example: on a 1080 px screen a
        // 100 px button at x 600 has its centre at 650, past 540, so it slides to 980.
        int target = buttonParams.x + buttonParams.width / 2 < screenWidth / 2 ? 0 : screenWidth - buttonParams.width;
        int anim = mApp.getDisplayAnim();
        ValueAnimator animator = ValueAnimator.ofInt(buttonParams.x, target);
        // Animation setting 1 gives 600 ms, 3 gives 100 ms, and anything else, including unset -1,
        // gives 300 ms.
        animator.setDuration(anim == 1 ? 600 : anim == 3 ? 100 : 300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // cleanUp may remove the button while the animation runs; the null check stops
                // updates to a removed view.
                if (floatingView != null) {
                    buttonParams.x = (Integer) animation.getAnimatedValue();
                    windowManager.updateViewLayout(floatingView, buttonParams);
                }
            }
        });
        animator.start();
    }

    private void runGesture(boolean isShortCut, ActionItem shortCut, int action) {
        // A shortcut flag set without a stored item falls back to the gesture's int code.
        if (isShortCut && shortCut != null) {
            runAction(shortCut);
        } else {
            runAction(new ActionItem(action, "", 0));
        }
    }

    /**
     * Shows the panel on page 0 (main), 1 (settings) or 2 (favourites), adding it first when it is
     * closed. A tap outside the panel closes it.
     */
    private void showPanel(int page) {
        if (panelView == null) {
            // States are read before the adapters are made so toggle tiles open showing the
            // current values.
            refreshStates();
            View panel = LayoutInflater.from(this).inflate(R.layout.theme_sample, null);
            // Clickable so taps inside the panel stop there instead of reaching the container's
            // close listener.
            panel.setClickable(true);
            ImageView background = (ImageView) panel.findViewById(R.id.im_main_bg);
            String main = mApp.getIsCustomMain();
            if (mApp.getIsCustomTheme().equalsIgnoreCase("T") && !main.equalsIgnoreCase("null")) {
                background.setImageBitmap(BitmapFactory.decodeFile(main));
            } else {
                background.setImageResource(mApp.getDisplayBackground());
            }
            // These three views are not used by the live panel, so they are hidden.
            panel.findViewById(R.id.im_main_bg_alpha).setVisibility(View.GONE);
            panel.findViewById(R.id.main_popup_gv_background).setVisibility(View.GONE);
            panel.findViewById(R.id.tv_apply).setVisibility(View.GONE);
            panelGrids = new GridView[]{(GridView) panel.findViewById(R.id.main_popup_gv_main),
                    (GridView) panel.findViewById(R.id.main_popup_gv_setting),
                    (GridView) panel.findViewById(R.id.main_popup_gv_favor)};
            // The adapters get the application's own lists, so changes to those objects show after
            // notifyDataSetChanged.
            ArrayList[] lists = {mApp.getActionListMain(), mApp.getActionListSetting(), mApp.getActionListFavor()};
            panelAdapters = new ActionAdapter[3];
            for (int i = 0; i < 3; i++) {
                // Each listener keeps its own grid's list, so a position always indexes the list
                // shown in that grid.
                final ArrayList list = lists[i];
                panelAdapters[i] = new ActionAdapter(this, 0, list);
                panelGrids[i].setAdapter(panelAdapters[i]);
                panelGrids[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Null slots are skipped and do nothing.
                        if (list.get(position) != null) {
                            runAction((ActionItem) list.get(position));
                        }
                    }
                });
            }
            FrameLayout container = new FrameLayout(this);
            container.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePanel();
                }
            });
            // The full-screen container with no flags takes touches across the whole screen, so
            // any tap outside the panel lands on its click listener and closes it.
            windowManager.addView(container, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, overlayType(), 0, PixelFormat.TRANSLUCENT));
            // A non-null panelView is what marks the panel as open for closePanel, runAction and
            // updateVisibility.
            panelView = container;
        }
        // Paging only swaps grid visibility, so moving between pages keeps the same window.
        for (int i = 0; i < 3; i++) {
            panelGrids[i].setVisibility(i == page ? View.VISIBLE : View.GONE);
        }
    }

    private void closePanel() {
        if (panelView != null) {
            windowManager.removeView(panelView);
            panelView = null;
        }
    }

    /**
     * Reads the states the panel's toggle tiles show. The torch has no state to read back, so
     * its flag is kept by the flashlight action alone.
     */
    private void refreshStates() {
        // The results go into shared static flags that the toggle tiles read; this method
        // refreshes them at panel open and after each in-place action.
        ApplicationConatans.is_wifi_on = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).isWifiEnabled();
        ApplicationConatans.is_bluetooth_on = new BlueToothController(this).isEnabled();
        ApplicationConatans.is_airplane_mode_on = Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        // Location counts as on when the GPS provider is enabled.
        ApplicationConatans.is_locations_on = ((LocationManager) getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
        ApplicationConatans.is_rotation_on = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * Runs one action code (see constant.ACTION), an installed app (2000) or a shortcut (2020).
     * Page, toggle and volume actions keep the panel open and redraw it; the others close it.
     */
    private void runAction(ActionItem item) {
        // Fetched once up front for the two volume cases.
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        switch (item.getAction()) {
            case 1023: // open panel
            case 1013: // back to the main grid
                showPanel(0);
                return;
            case 1001: // settings page
                showPanel(1);
                return;
            case 1003: // favourites page
            case 1014:
                showPanel(2);
                return;
            case 1005: // wi-fi
                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                // Each press flips the current state read from WifiManager rather than a cached
                // flag.
                wifi.setWifiEnabled(!wifi.isWifiEnabled());
                break;
            case 1007: // bluetooth
                BlueToothController bluetooth = new BlueToothController(this);
                bluetooth.setEnabled(!bluetooth.isEnabled());
                break;
            case 1008: // auto rotate
                // Auto rotate flips the cached flag from refreshStates, not a fresh read of the
                // setting.
                Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                        ApplicationConatans.is_rotation_on ? 0 : 1);
                break;
            case 1028: // auto brightness
                // Reads the current mode, taking manual when unset, and writes the other one.
                int mode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                        mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                                ? Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL : Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                break;
            case 1010: // flashlight
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CameraManager camera = (CameraManager) getSystemService(CAMERA_SERVICE);
                    try {
                        // Only the first camera id is used: the break leaves the loop after one
                        // torch call.
                        for (String id : camera.getCameraIdList()) {
                            camera.setTorchMode(id, !ApplicationConatans.is_flash_on);
                            // The flag flips only after setTorchMode returns, so a thrown
                            // exception leaves it as it was.
                            ApplicationConatans.is_flash_on = !ApplicationConatans.is_flash_on;
                            break;
                        }
                    } catch (Exception e) {
                        Log.e("EasyTouchService", "torch", e);
                    }
                }
                break;
            case 1012: // sound mode: normal, vibrate, silent, normal ...
                SoundModeController sound = new SoundModeController(this);
                int ringer = sound.getRingerMode();
                // Example: vibrate becomes silent; any mode other than normal or vibrate becomes
                // normal.
                sound.setRingerMode(ringer == AudioManager.RINGER_MODE_NORMAL ? AudioManager.RINGER_MODE_VIBRATE
                        : ringer == AudioManager.RINGER_MODE_VIBRATE ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
                break;
            case 1015: // volume up
                // Both volume actions work on the media stream and show the system volume UI.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case 1016: // volume down
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            case 1009: // phone boost
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                for (ApplicationInfo app : getPackageManager().getInstalledApplications(0)) {
                    // Every installed package except this app is asked to stop its background
                    // processes.
                    if (!app.packageName.equals(getPackageName())) {
                        activityManager.killBackgroundProcesses(app.packageName);
                    }
                }
                ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memory);
                // Example: 1,572,864,000 available bytes divided by 1,048,576 gives 1500 MB; the
                // division is integer, so fractions are dropped.
                Toast.makeText(this, "Free memory: " + memory.availMem / (1024 * 1024) + " MB", Toast.LENGTH_SHORT).show();
                break;
            default:
                // Launching actions hide the panel first so the started screen is not covered.
                closePanel();
                runLaunchingAction(item);
                return;
        }
        // Reached only after a state or volume action; while the panel is open its tiles are
        // redrawn with fresh states.
        if (panelView != null) {
            refreshStates();
            for (ActionAdapter adapter : panelAdapters) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void runLaunchingAction(ActionItem item) {
        switch (item.getAction()) {
            case 1000: // home
                launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
                break;
            case 1002: // lock
                DevicePolicyManager policy = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
                // lockNow is called only once the receiver is an active device admin; otherwise
                // the permission screen is shown with type 1.
                if (policy.isAdminActive(new ComponentName(this, EasyTouchDeviceAdminReceiver.class))) {
                    policy.lockNow();
                } else {
                    launch(new Intent(this, PermissionDialogActivity.class).putExtra("PERMISSION_TYPE", 1));
                }
                break;
            case 1004: // location
                launch(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case 1006: // airplane mode
                launch(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                break;
            case 1011: // system settings
                launch(new Intent(Settings.ACTION_SETTINGS));
                break;
            case 1019: // camera
                launch(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
                break;
            case 1020: // hotspot
                launch(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            case 1024: // mobile data
                launch(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                break;
            case 1025: // contacts
                launch(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
                break;
            case 1026: // call log
                launch(new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI));
                break;
            case 1027: // dial pad
                launch(new Intent(Intent.ACTION_DIAL));
                break;
            case 1030: // screen light
                launch(new Intent(this, FrontLight.class));
                break;
            case 1017: // notifications
                globalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                break;
            case 1018: // recent apps
                globalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                break;
            case 1021: // screenshot
                globalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT);
                break;
            case 1022: // power dialog
                globalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                break;
            case 1029: // back
                globalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                break;
            case 2000: // installed app
                // getLaunchIntentForPackage returns null for a package with no launcher entry, in
                // which case nothing starts.
                Intent app = getPackageManager().getLaunchIntentForPackage(item.getPackageName());
                if (app != null) {
                    launch(app);
                }
                break;
            case 2010: // empty favourites slot
                // Tapping an empty slot opens PanelSettingActivity rather than launching anything.
                launch(new Intent(this, PanelSettingActivity.class));
                break;
            case 2020: // shortcut; a maker may return none
                // The stored string goes back through getData to the shortcut result's extras,
                // from which the intent to run is taken.
                Intent shortcut = EasyTouchApplication.getData(item.getShortCutIntent())
                        .getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                if (shortcut != null) {
                    launch(shortcut);
                }
                break;
            default:
                break;
        }
    }

    private void globalAction(int action) {
        // instance is set only while the accessibility service is connected; without it the
        // permission screen is shown with type 2.
        if (EasyTouchAccessibilityService.instance != null) {
            EasyTouchAccessibilityService.instance.performGlobalAction(action);
        } else {
            launch(new Intent(this, PermissionDialogActivity.class).putExtra("PERMISSION_TYPE", 2));
        }
    }

    private void launch(Intent intent) {
        // A service has no task of its own, so every activity it starts needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("EasyTouchService", "no activity for " + intent, e);
        }
    }
}
