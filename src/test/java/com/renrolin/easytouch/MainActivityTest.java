/*
 * Builds MainActivity under Robolectric in setUp and clicks its real views. Each outcome is read
 * from what the shadow application recorded: started services and activities, the latest dialog or
 * toast, the EasyTouchApplication settings, and the rating stored through DatabaseManager.
 * Creating the activity already starts EasyTouchService with ACTION_START, so several tests drain
 * that start with nextService before acting. The rating moves from "T" to "F" through the rate
 * button, the uninstall flow and a five-emoji review, and what back does depends on it.
 */
package com.renrolin.easytouch;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.Switch;

import com.appz.assistive.touch.R;
import com.renrolin.database.DatabaseManager;
import com.renrolin.dialog.IconSelectDialog;
import com.renrolin.service.EasyTouchDeviceAdminReceiver;
import com.renrolin.service.EasyTouchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs, clicked through its real views.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private EasyTouchApplication app;
    /**
     * Kept so a test can drive further lifecycle steps, such as pause and resume, after setup has
     * created, started and resumed the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = (EasyTouchApplication) RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        // Idles the main looper for 400 ms after the click, so work posted with up to that delay
        // runs before the test asserts.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private Intent nextService() {
        // Each call pops the next recorded service start and returns null when none is left.
        // Calling it without using the result discards the start made in setUp.
        return shadowOf(app).getNextStartedService();
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String rating() {
        // Reads through a fresh DatabaseManager and closes it, so each check sees the rating that
        // was stored.
        DatabaseManager database = new DatabaseManager(app);
        String rating = database.getRating();
        database.close();
        return rating;
    }

    @Test
    public void openingShowsTheMainScreenAndStartsTheFloatingButton() {
        // The first recorded service start comes from creating the activity in setUp.
        assertEquals(EasyTouchService.ACTION_START, nextService().getAction());
        assertTrue(((Switch) activity.findViewById(R.id.myswitch)).isChecked());
        assertNotNull(MainActivity.type_Roboto_Regular);
        assertTrue(activity.findViewById(R.id.main_activity_button_theme).getBackground() instanceof RippleDrawable);
        shadowOf(Looper.getMainLooper()).idle();
        // The ads view is GONE once pending main-looper work has run.
        assertEquals(View.GONE, activity.findViewById(R.id.adsView).getVisibility());
        assertTrue(app.is_on_main_screen);
    }

    @Test
    public void switchAndStartButtonTurnTheButtonOffAndOn() {
        nextService();
        click(R.id.myswitch);
        assertEquals(EasyTouchService.ACTION_STOP, nextService().getAction());
        assertFalse(((Switch) activity.findViewById(R.id.myswitch)).isChecked());
        click(R.id.main_activity_start_button);
        assertEquals(EasyTouchService.ACTION_START, nextService().getAction());
        assertTrue(((Switch) activity.findViewById(R.id.myswitch)).isChecked());
    }

    @Test
    public void iconButtonStoresThePickedIconAndRestartsTheService() {
        nextService();
        // The theme button opens IconSelectDialog, whose grid holds one entry per element of
        // ICONS.
        click(R.id.main_activity_button_theme);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof IconSelectDialog);
        GridView grid = findGrid(dialog.getWindow().getDecorView());
        assertEquals(IconSelectDialog.ICONS.length, grid.getAdapter().getCount());
        // Clicking position 3 stores 3 as the display theme, starts the service again and
        // dismisses the dialog.
        grid.performItemClick(null, 3, 3);
        assertEquals(3, app.getDisplayTheme());
        assertEquals(EasyTouchService.ACTION_START, nextService().getAction());
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search over the dialog's view tree. Returns the first GridView found, or null
     * when there is none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void backgroundsAndSettingsButtonsOpenTheirScreens() {
        click(R.id.main_activity_button_background);
        assertEquals(com.renrolin.themes.ThemesScreenMain.class.getName(), nextActivity().getComponent().getClassName());
        click(R.id.main_activity_button_setting);
        Intent settings = nextActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // Launches the exact intent the settings button produced, so SettingActivity is built the
        // way the main screen started it.
        SettingActivity settingActivity = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        settingActivity.findViewById(R.id.bt_panel_setting_container).performClick();
        assertEquals(PanelSettingActivity.class.getName(), nextActivity().getComponent().getClassName());
        settingActivity.findViewById(R.id.bt_display_setting_container).performClick();
        assertEquals(DisplaySettingActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void rateMoreAndTheTopRightMenu() {
        click(R.id.main_activity_button_rate);
        assertEquals("F", rating());
        // Rate stores "F" and opens a store page link; More opens a link with the market scheme.
        assertTrue(nextActivity().getData().toString().startsWith("https://play.google.com/store/apps/details"));
        click(R.id.main_activity_button_more);
        assertEquals("market", nextActivity().getData().getScheme());

        click(R.id.menu_right);
        Dialog popup = ShadowDialog.getLatestDialog();
        // item_edit_business_logo leads to a chooser whose EXTRA_INTENT is a mailto ACTION_SENDTO,
        // and item_edit_cover_photo leads to a share intent.
        popup.findViewById(R.id.item_edit_business_logo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent mail = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        popup.findViewById(R.id.item_edit_cover_photo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent share = nextActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Assistive Touch"));

        // Uninstall from the menu while the app is a device admin: confirm, admin removed, then
        // the system uninstall screen.
        ComponentName admin = new ComponentName(activity, EasyTouchDeviceAdminReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setActiveAdmin(admin);
        popup.findViewById(R.id.item_edit_business_name).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(nextActivity());
        clickPositive();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(dpm.isAdminActive(admin));
        Intent delete = nextActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + activity.getPackageName(), delete.getDataString());
    }

    @Test
    public void uninstallButtonDeactivatesThenUninstalls() {
        nextService();
        // The uninstall button first opens a deactivation dialog. Its Cancel button closes the
        // dialog without touching the rating or the service.
        click(R.id.main_activity_button_uninstall);
        Dialog deactive = ShadowDialog.getLatestDialog();
        deactive.findViewById(R.id.btCancel).performClick();
        assertEquals("T", rating());
        assertFalse(deactive.isShowing());
        assertNull(nextService());

        click(R.id.main_activity_button_uninstall);
        // OK stops the service, unchecks the switch, stores "F" and shows a toast. It then opens a
        // second dialog whose OK starts ACTION_DELETE.
        ShadowDialog.getLatestDialog().findViewById(R.id.btOK).performClick();
        assertEquals(EasyTouchService.ACTION_STOP, nextService().getAction());
        assertFalse(((Switch) activity.findViewById(R.id.myswitch)).isChecked());
        assertEquals("F", rating());
        assertEquals("Lock screen has been disabled", ShadowToast.getTextOfLatestToast());
        Dialog uninstall = ShadowDialog.getLatestDialog();
        uninstall.findViewById(R.id.btOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_DELETE, nextActivity().getAction());
    }

    @Test
    public void backAsksForARatingWhileTheRatingIsOpen() {
        // While the rating is still "T", back shows a rating dialog whose OK stays disabled until
        // an emoji is picked.
        activity.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        View ok = rate.findViewById(R.id.alert_ok);
        assertFalse(ok.isEnabled());
        rate.findViewById(R.id.im_emoji_two).performClick();
        // After the second emoji, OK leads to a mail chooser, leaves the rating at "T" and keeps
        // the activity open. After the fifth emoji, OK opens a view intent, stores "F" and
        // finishes the activity.
        ok.performClick();
        assertEquals(Intent.ACTION_SENDTO, ((Intent) nextActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals("T", rating());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.im_emoji_five).performClick();
        rate.findViewById(R.id.alert_ok).performClick();
        assertEquals(Intent.ACTION_VIEW, nextActivity().getAction());
        assertEquals("F", rating());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesWhenRated() {
        // Storing "F" beforehand skips the rating dialog, so back finishes the activity at once.
        new DatabaseManager(app).updateRating("F");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceRaiseOpensTheOverlayPermissionPrompt() {
        ComponentName admin = new ComponentName(activity, EasyTouchDeviceAdminReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setActiveAdmin(admin);
        // An intent with excetion set to raise makes the activity uncheck the switch and show a
        // prompt whose positive button opens the overlay permission settings.
        activity.onNewIntent(new Intent(activity, MainActivity.class).putExtra("excetion", "raise"));
        assertFalse(((Switch) activity.findViewById(R.id.myswitch)).isChecked());
        clickPositive();
        Intent settings = nextActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertTrue("the lock action keeps its device admin", dpm.isAdminActive(admin));
        // After a pause and resume cycle, the switch is checked again.
        controller.pause().resume();
        assertTrue(((Switch) activity.findViewById(R.id.myswitch)).isChecked());
    }
}
