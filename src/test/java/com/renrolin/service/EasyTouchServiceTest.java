/*
 * Runs EasyTouchService under Robolectric and checks what it shows and starts: the floating
 * button, the action panel, gesture actions, toggles, permission prompts, visibility rules and
 * shutdown. Each test starts the service through start(), then reads the windows back from the
 * shadow window manager, where index 0 is the button and index 1, when present, is the panel.
 * Touch events are stamped with the fake uptime clock, and idle() and frames() advance the main
 * looper, so tap, double-tap and long-press timing and the settle animation all follow simulated
 * time. Started activities and services are read from the application shadow, which hands each one
 * out once, so tests consume them in the order they happen.
 */
package com.renrolin.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.appz.assistive.touch.R;
import com.renrolin.datamodel.ActionItem;
import com.renrolin.dialog.IconSelectDialog;
import com.renrolin.easytouch.EasyTouchApplication;
import com.renrolin.easytouch.FrontLight;
import com.renrolin.easytouch.MainActivity;
import com.renrolin.easytouch.PanelSettingActivity;
import com.renrolin.utils.ApplicationConatans;
import com.renrolin.utils.PermissionDialogActivity;
import com.renrolin.utils.SharedPreferencesStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EasyTouchServiceTest {
    /**
     * Application used both to preset the service's stored settings before start() and to read
     * which activities and services it started.
     */
    private EasyTouchApplication app;
    /**
     * Set by start(); later steps reuse it to send further start commands to the same service
     * instance or to destroy it.
     */
    private ServiceController<EasyTouchService> controller;
    /**
     * Recorded on ACTION_DOWN so the MOVE and UP events of one gesture carry the down time of the
     * DOWN that began it.
     */
    private long downTime;

    @Before
    public void setUp() {
        app = (EasyTouchApplication) RuntimeEnvironment.getApplication();
        // Overlay permission is granted by default so start() can add windows; the one test that
        // needs it denied turns it off itself.
        ShadowSettings.setCanDrawOverlays(true);
        // Both static flags start each test false; the Wi-Fi toggle test then expects is_wifi_on
        // to become true.
        ApplicationConatans.is_wifi_on = ApplicationConatans.is_flash_on = false;
        // With no accessibility service instance, the Back action takes its permission-prompt
        // path.
        EasyTouchAccessibilityService.instance = null;
    }

    @Test
    public void startShowsButtonWithStoredLook_restartUpdatesSameButton() {
        // These settings are the low ends of their ranges, and the restyle below uses the high
        // ends: size 100 gives 70 dp and size 0 gives 30 dp, while alpha 0 gives 0.3 and alpha 100
        // gives fully opaque.
        app.setDisplayTheme(2);
        app.setDisplaySize(100);
        app.setDisplayAlpha(0);
        start();
        ImageView button = button();
        assertEquals(1, views().size());
        assertEquals((int) IconSelectDialog.ICONS[2], shadowOf(button.getDrawable()).getCreatedFromResId());
        // Sizes are stored in dp, so the expected pixel width is density times dp, truncated to
        // int as the cast does.
        float density = app.getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) button.getLayoutParams();
        assertEquals((int) (70 * density), lp.width);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp.type);
        assertEquals(0.3f, button.getAlpha(), 0.001f);
        // Starting must also post a foreground notification, which the stop tests later expect to
        // be removed.
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());

        app.setDisplayTheme(5);
        app.setDisplaySize(0);
        app.setDisplayAlpha(100);
        // A second start command with startId 2 goes to the running instance; assertSame checks
        // that the existing button is restyled in place and no second window is added.
        controller.startCommand(0, 2);
        assertEquals(1, views().size());
        assertSame(button, button());
        assertEquals((int) IconSelectDialog.ICONS[5], shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals((int) (30 * density), button.getLayoutParams().width);
        assertEquals(1f, button.getAlpha(), 0.001f);
    }

    @Test
    public void dragMovesButtonAndItSettlesAtNearerEdgeAtChosenSpeed() {
        app.setDisplayAnim(1); // slow: 600 ms
        ShadowChoreographer.setPaused(true); // frames follow the clock instead of running ahead
        start();
        ImageView button = button();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) button.getLayoutParams();
        // The right edge is screenWidth minus the button width, which is where a drag ending on
        // the right half must settle.
        int startY = lp.y, screenWidth = app.getResources().getDisplayMetrics().widthPixels;
        touch(button, MotionEvent.ACTION_DOWN, 10, 200);
        // The move adds the raw deltas to the window position: 210 minus 10 gives 200 and 260
        // minus 200 gives 60. Because x ends at exactly 200, the button starts at x 0.
        touch(button, MotionEvent.ACTION_MOVE, 210, 260);
        assertEquals(200, lp.x);
        assertEquals(startY + 60, lp.y);
        touch(button, MotionEvent.ACTION_UP, 210, 260);
        frames(300); // about half of the 600 ms: roughly half way from 200 to the edge
        // The range leaves room for the easing curve; the animation is only checked to be partway
        // between 200 and the edge, not at an exact frame position.
        assertTrue("mid-animation x=" + lp.x, lp.x > 215 && lp.x < 255);
        frames(400);
        // Together the two frames() calls run 304 plus 400 ms, past the 600 ms animation, so the
        // final position is exact.
        assertEquals(screenWidth - lp.width, lp.x);
        assertEquals(1, views().size()); // a drag is no tap: the panel stays closed

        touch(button, MotionEvent.ACTION_DOWN, 300, 200);
        // A leftward drag of 150 from the right edge puts the button on the left half, so it must
        // now settle at x 0.
        touch(button, MotionEvent.ACTION_MOVE, 150, 200);
        touch(button, MotionEvent.ACTION_UP, 150, 200);
        frames(700);
        assertEquals(0, lp.x);
    }

    @Test
    public void gesturesRunTheirActionOrShortcut() {
        // Gesture slot 1, the double tap exercised below, gets action code 1030, which the test
        // expects to open FrontLight.
        app.setGestures(1, 1030);
        Intent inner = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page"));
        // Slot 2, the long press, gets a shortcut item whose payload is encodeShortcut's Base64
        // bundle wrapping the page intent.
        app.setGesturesShortCuts(2, new ActionItem(2020, true, encodeShortcut(inner), "Page"));
        start();
        View button = button();

        tap(button); // default single tap: the panel
        // Waiting past the double-tap timeout lets the single tap be confirmed rather than held as
        // the first half of a double tap.
        idle(ViewConfiguration.getDoubleTapTimeout() + 50);
        assertEquals(2, views().size());
        assertNotNull(views().get(1).findViewById(R.id.main_popup_gv_main));
        assertNull(shadowOf(app).getNextStartedActivity());

        tap(button); // double tap set to screen light
        // The second tap comes 100 ms after the first, inside the double-tap timeout. The panel
        // opened by the earlier tap must also close here, which is why one window remains.
        idle(100);
        tap(button);
        idle(ViewConfiguration.getDoubleTapTimeout() + 50);
        assertEquals(FrontLight.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, views().size());

        touch(button, MotionEvent.ACTION_DOWN, 20, 20); // long press set to a shortcut
        // The DOWN is held past the long-press timeout, plus slack for posted callbacks, before UP
        // is sent.
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        touch(button, MotionEvent.ACTION_UP, 20, 20);
        Intent started = shadowOf(app).getNextStartedActivity();
        // filterEquals compares action, data, type, class and categories but not extras or flags.
        // The flags are checked separately because an activity started from a service context
        // needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue(inner.filterEquals(started));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        app.setGesturesShortCuts(2, new ActionItem(2020, true, encodeShortcut(null), "None")); // maker gave no intent
        touch(button, MotionEvent.ACTION_DOWN, 20, 20);
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        touch(button, MotionEvent.ACTION_UP, 20, 20);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, views().size());
    }

    @Test
    public void panelShowsListsAndSwitchesPages_tapOutsideCloses() {
        start();
        openPanel();
        View panel = views().get(1);
        GridView main = grid(R.id.main_popup_gv_main), setting = grid(R.id.main_popup_gv_setting),
                favor = grid(R.id.main_popup_gv_favor);
        // assertSame, item by item, shows that each grid's adapter holds the application's own
        // list objects in the same order.
        List<?>[] lists = {app.getActionListMain(), app.getActionListSetting(), app.getActionListFavor()};
        GridView[] grids = {main, setting, favor};
        for (int i = 0; i < 3; i++) {
            assertEquals(lists[i].size(), grids[i].getAdapter().getCount());
            for (int p = 0; p < lists[i].size(); p++) assertSame(lists[i].get(p), grids[i].getAdapter().getItem(p));
        }
        ImageView bg = (ImageView) panel.findViewById(R.id.im_main_bg);
        // With no background chosen, the panel shows popup_bg.
        assertEquals(R.drawable.popup_bg, shadowOf(bg.getDrawable()).getCreatedFromResId());
        assertVisibleGrid(main, grids);

        click(main, 1); // settings page
        assertVisibleGrid(setting, grids);
        click(setting, 4); // BACK_SETTING
        assertVisibleGrid(main, grids);
        click(main, 2); // favourites page
        assertVisibleGrid(favor, grids);
        click(favor, 4); // BACK_SETTING
        assertVisibleGrid(main, grids);
        assertEquals(2, views().size());

        // A click on the panel's root view is how a tap outside the grids reaches the service.
        panel.performClick(); // tap outside the panel
        assertEquals(1, views().size());
    }

    @Test
    public void togglesChangeRealStateAndPanelShowsIt() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi off and ringer normal give the clicks below a known starting state.
        wifi.setWifiEnabled(false);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        start();
        openPanel();
        GridView main = grid(R.id.main_popup_gv_main), setting = grid(R.id.main_popup_gv_setting);

        click(main, 1);
        // The Wi-Fi cell's icon reflects the real state when the settings page is built.
        assertEquals(R.drawable.ic_signal_wifi_off_grey, iconRes(setting, 0));
        click(setting, 0); // Wi-Fi
        assertTrue(wifi.isWifiEnabled());
        assertTrue(ApplicationConatans.is_wifi_on);
        assertEquals(R.drawable.ic_signal_wifi_on_white, iconRes(setting, 0));
        // Unlike launching actions, a toggle leaves the panel open and on the settings page.
        assertEquals(2, views().size());
        assertEquals(View.VISIBLE, setting.getVisibility());

        click(setting, 4);
        // Clicking the sound cell cycles normal, vibrate, silent, then normal again, so three
        // clicks return to the starting mode and the label follows each step.
        int[] modes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL};
        String[] labels = {"Vibrate", "Silent", "Normal"};
        for (int i = 0; i < 3; i++) {
            click(main, 8); // sound mode
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(labels[i], label(main, 8));
            assertEquals(2, views().size());
        }
    }

    @Test
    public void launchingActionsClosePanelAndStartTheirActivity() {
        // Action code 2000 with this app's own package is an app launcher entry. An icon is
        // registered for the package so the package manager can supply one when its cell is built.
        ActionItem self = new ActionItem(2000, "Self", 0);
        self.setPackageName(app.getPackageName());
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.RED));
        // Stored as list_main, so main-grid positions 0 to 3 are Home, Contacts, this app and
        // Favorites.
        app.saveList("list_main", new ArrayList<>(Arrays.asList(new ActionItem(1000, "Home", 0),
                new ActionItem(1025, "Contacts", 0), self, new ActionItem(1003, "Favorites", 0))));
        start();

        openPanel();
        click(grid(R.id.main_popup_gv_main), 0);
        assertEquals(1, views().size());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        openPanel();
        click(grid(R.id.main_popup_gv_main), 1);
        assertEquals(1, views().size());
        Intent contacts = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contacts.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, contacts.getData());

        openPanel();
        click(grid(R.id.main_popup_gv_main), 2);
        assertEquals(1, views().size());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        openPanel(); // favourites page, then an empty slot
        click(grid(R.id.main_popup_gv_main), 3);
        // An empty favourites slot opens PanelSettingActivity so the slot can be filled.
        click(grid(R.id.main_popup_gv_favor), 0);
        assertEquals(1, views().size());
        assertEquals(PanelSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionNeedingActionsPromptOrRun() {
        // Back (1029) needs the accessibility service and Lock (1002) needs device admin; neither
        // is available yet.
        ActionItem[] items = {new ActionItem(1029, "Back", 0), new ActionItem(1002, "Lock", 0)};
        app.saveList("list_main", new ArrayList<>(Arrays.asList(items)));
        start();

        openPanel();
        click(grid(R.id.main_popup_gv_main), 0); // back without the accessibility service
        // The prompt type tells the two cases apart: 2 for the accessibility service and 1 for
        // device admin. The panel closes in both.
        assertPermissionPrompt(2);
        openPanel();
        click(grid(R.id.main_popup_gv_main), 1); // lock without device admin
        assertPermissionPrompt(1);

        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Once the admin receiver is active, Lock runs directly: no prompt is started and the
        // keyguard reports locked.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, EasyTouchDeviceAdminReceiver.class));
        openPanel();
        click(grid(R.id.main_popup_gv_main), 1);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    }

    @Test
    public void withoutOverlayPermissionAsksMainScreenOnlyWhileShown() {
        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission the service adds no window and asks MainActivity to raise the
        // request, but only while the app is flagged as on its main screen.
        app.is_on_main_screen = true;
        start();
        assertTrue(views().isEmpty());
        Intent raise = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), raise.getComponent().getClassName());
        // The extra key is spelled as the service writes it.
        assertEquals("raise", raise.getStringExtra("excetion"));

        app.is_on_main_screen = false;
        controller.startCommand(0, 2);
        assertTrue(views().isEmpty());
        // Off the main screen, the same start command neither adds a window nor starts anything.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void lockScreenHidesButtonUnlessAllowed() {
        EasyTouchApplication.setDisplayOnLockScreen(app, false);
        start();
        // With lock-screen display off, screen-off hides the button and ACTION_USER_PRESENT, sent
        // after unlocking, shows it again.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(View.GONE, button().getVisibility());
        broadcast(Intent.ACTION_USER_PRESENT);
        assertEquals(View.VISIBLE, button().getVisibility());

        EasyTouchApplication.setDisplayOnLockScreen(app, true);
        // When display on the lock screen is allowed, screen-off leaves the button visible.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(View.VISIBLE, button().getVisibility());
    }

    @Test
    public void fullScreenAppHidesButtonWhenAsked() {
        // Stored flag "T" makes a full-screen system UI change hide the button and a cleared flag
        // show it again; "F" turns the rule off.
        SharedPreferencesStorage.setFullscreenmodeStatus(app, "T");
        start();
        button().dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(View.GONE, button().getVisibility());
        button().dispatchSystemUiVisibilityChanged(0);
        assertEquals(View.VISIBLE, button().getVisibility());

        SharedPreferencesStorage.setFullscreenmodeStatus(app, "F");
        button().dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(View.VISIBLE, button().getVisibility());
    }

    @Test
    public void stopActionRemovesEverythingAndStopsSelf() {
        start();
        openPanel();
        assertEquals(2, views().size());
        assertTrue(screenReceiverRegistered());
        // ACTION_STOP goes through the same controller. It must remove both windows, unregister
        // the screen receiver, drop the foreground state and call stopSelf.
        controller.withIntent(new Intent(app, EasyTouchService.class).setAction(EasyTouchService.ACTION_STOP)).startCommand(0, 2);
        assertTrue(views().isEmpty());
        assertFalse(screenReceiverRegistered());
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void stopServiceRemovesEverything() {
        start();
        openPanel();
        // Destroying without a stop action must do the same cleanup. stopSelf is not expected here
        // because the stop comes from outside.
        controller.destroy();
        assertTrue(views().isEmpty());
        assertFalse(screenReceiverRegistered());
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
    }

    // ---- helpers ----

    private void start() {
        Intent intent = new Intent(app, EasyTouchService.class).setAction(EasyTouchService.ACTION_START);
        // create() runs onCreate, then startCommand sends the start intent with flags 0 and
        // startId 1. idle(0) runs any work posted to the main looper without advancing the clock.
        controller = Robolectric.buildService(EasyTouchService.class, intent).create().startCommand(0, 1);
        idle(0);
    }

    private List<View> views() {
        // The shadow window manager keeps added views in the order they were added, so the button
        // stays at index 0.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private ImageView button() {
        return (ImageView) views().get(0);
    }

    private GridView grid(int id) {
        return (GridView) views().get(1).findViewById(id);
    }

    private void openPanel() {
        tap(button());
        idle(ViewConfiguration.getDoubleTapTimeout() + 50);
        assertEquals(2, views().size());
    }

    private void click(GridView grid, int position) {
        // A fresh cell view is built and clicked, with its position passed as both position and
        // id, as a grid click would do.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle(0);
    }

    private View cell(GridView grid, int position) {
        // Each call builds a new cell from the item's current state, so icons and labels read
        // after a click show the updated item.
        return grid.getAdapter().getView(position, null, grid);
    }

    private int iconRes(GridView grid, int position) {
        ImageView icon = (ImageView) cell(grid, position).findViewById(R.id.custom_button_layout_img);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private String label(GridView grid, int position) {
        return ((TextView) cell(grid, position).findViewById(R.id.custom_button_layout_text)).getText().toString();
    }

    private void assertVisibleGrid(GridView shown, GridView[] grids) {
        // Exactly one of the three grids may be visible; the others must be GONE.
        for (GridView g : grids) assertEquals(g == shown ? View.VISIBLE : View.GONE, g.getVisibility());
    }

    private void assertPermissionPrompt(int type) {
        assertEquals(1, views().size());
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionDialogActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(type, prompt.getIntExtra("PERMISSION_TYPE", -1));
    }

    private boolean screenReceiverRegistered() {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // The service's screen receiver is recognised by ACTION_SCREEN_OFF in its filter; no
            // other receiver is expected to list that action.
            if (w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF)) return true;
        }
        return false;
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        idle(0);
    }

    /**
     * Packs the shortcut extras into a Bundle, marshals it through a Parcel into raw bytes and
     * Base64-encodes them with flag 0. A null intent stores a null parcelable, which is the case
     * where no intent was given.
     */
    private static String encodeShortcut(Intent inner) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(Intent.EXTRA_SHORTCUT_INTENT, inner);
        bundle.putString(Intent.EXTRA_SHORTCUT_NAME, "Page");
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        byte[] raw = parcel.marshall();
        parcel.recycle();
        return Base64.encodeToString(raw, 0, raw.length, 0);
    }

    private void tap(View v) {
        // No time passes between DOWN and UP, so this always counts as a tap and never as a long
        // press.
        touch(v, MotionEvent.ACTION_DOWN, 20, 20);
        touch(v, MotionEvent.ACTION_UP, 20, 20);
    }

    private void touch(View v, int action, float x, float y) {
        // uptimeMillis is Robolectric's simulated clock, which moves only when the looper is idled
        // for a duration.
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void frames(long millis) { // one frame per 16 ms while the choreographer is paused
        // Rounds up to whole 16 ms steps: 300 gives 19 steps, or 304 ms, and 700 gives 44 steps,
        // or 704 ms.
        for (long t = 0; t < millis; t += 16) idle(16);
    }

    private static void idle(long millis) {
        // idleFor advances the simulated clock by the duration and runs every task that falls due
        // along the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
