/*
 * Drives DisplaySettingActivity, PanelSettingActivity, AllAppActivity, ChatHeadGestureSelection
 * and AdvancedSettingsTouch through their views under Robolectric. Each test checks what the
 * screen stores in EasyTouchApplication or SharedPreferencesStorage. Flows that need another app's
 * shortcut first register activities with an ACTION_CREATE_SHORTCUT filter in the shadow package
 * manager, then answer the started-for-result intent with a hand-made result. Most changes are
 * confirmed by calling loadDataList and reading the lists back, and by checking that the last
 * service start is ACTION_START.
 */
package com.renrolin.easytouch;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.appz.assistive.touch.R;
import com.renrolin.adapter.PanelSettingPagerAdapter;
import com.renrolin.datamodel.ActionItem;
import com.renrolin.datamodel.AppInfo;
import com.renrolin.service.EasyTouchService;
import com.renrolin.utils.SharedPreferencesStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The display, panel, gesture and advanced settings screens, driven through their views.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private EasyTouchApplication app;

    @Before
    public void setUp() {
        app = (EasyTouchApplication) RuntimeEnvironment.getApplication();
    }

    private void idle() {
        // 300 ms of simulated main-looper time lets posted and delayed work run, such as a pager
        // settling on a new page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void assertServiceRestarted() {
        Intent start = null;
        // Drains every recorded service start and keeps only the last one, so starts made while
        // opening screens do not matter. If no service was started at all, start stays null and
        // the getAction call below throws.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            start = next;
        }
        assertEquals(EasyTouchService.ACTION_START, start.getAction());
    }

    @Test
    public void displaySettingsStoreSizeOpacityAndAnimation() {
        DisplaySettingActivity activity = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
        // Normal is the checked default. Quick stores 3 and smooth stores 1, so in the radios
        // array below normal stands for 2.
        assertTrue(((RadioButton) activity.findViewById(R.id.display_setting_rb_anim_normal)).isChecked());
        ((RadioButton) activity.findViewById(R.id.display_setting_rb_anim_quick)).performClick();
        assertEquals(3, app.getDisplayAnim());
        ((RadioButton) activity.findViewById(R.id.display_setting_rb_anim_smooth)).performClick();
        assertEquals(1, app.getDisplayAnim());
        for (int id : new int[]{R.id.display_setting_seekbar_size, R.id.display_setting_seekbar_alpha}) {
            SeekBar bar = (SeekBar) activity.findViewById(id);
            bar.setProgress(80);
            // After setting the progress to 80, the listener's onStopTrackingTouch is invoked by
            // hand, as a finger lifting off the bar would.
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        }
        assertEquals(80, app.getDisplaySize());
        assertEquals(80, app.getDisplayAlpha());
        assertServiceRestarted();
        int[] radios = {R.id.display_setting_rb_anim_smooth, R.id.display_setting_rb_anim_normal, R.id.display_setting_rb_anim_quick};
        // Reopening the screen for each stored value from 1 to 3 checks that the matching radio is
        // checked and that the saved size of 80 comes back.
        for (int stored = 1; stored <= 3; stored++) {
            app.setDisplayAnim(stored);
            DisplaySettingActivity again = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
            assertTrue(((RadioButton) again.findViewById(radios[stored - 1])).isChecked());
            assertEquals(80, ((SeekBar) again.findViewById(R.id.display_setting_seekbar_size)).getProgress());
        }
    }

    private ComponentName addShortcutMaker(String packageName, String name) {
        // Registers a component with an ACTION_CREATE_SHORTCUT filter, so getAllShortcuts and the
        // shortcut pickers can list it.
        ComponentName maker = new ComponentName(packageName, name);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maker, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        return maker;
    }

    @Test
    public void panelSlotsTakeAShortcutOrAnApp() {
        addShortcutMaker("org.example.contacts", "org.example.contacts.MakeShortcut");
        addShortcutMaker("org.example.maps", "org.example.maps.MakeShortcut");
        // Fills the static array_shortcuts before the panel screen is built.
        app.getAllShortcuts();
        PanelSettingActivity settings = Robolectric.buildActivity(PanelSettingActivity.class).setup().get();
        ((ViewPager) settings.findViewById(R.id.setting_layout_viewpager)).setCurrentItem(1);
        idle();
        ((GridView) PanelSettingPagerAdapter.fragments.get(1).getView().findViewById(R.id.panel_fragment_gv_icon))
                .performItemClick(null, 0, 0);
        // The action dialog's shortcuts tab lists the registered makers, and position 1 starts the
        // second one for a result.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rl_shortcuts).performClick();
        ((GridView) dialog.findViewById(R.id.select_action_gv_icon_shortcuts)).performItemClick(null, 1, 1);
        idle();
        Intent create = shadowOf(settings).getNextStartedActivityForResult().intent;
        String second = EasyTouchApplication.array_shortcuts.get(1).str_info;
        // The started intent targets the class stored in str_info of the second entry of
        // array_shortcuts.
        assertEquals(second, create.getComponent().getClassName());
        shadowOf(settings).receiveResult(create, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Route home").putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW)));
        // After the reload, the slot holds the returned name, and the maker's class is stored as
        // its activity info.
        app.loadDataList();
        ActionItem made = app.getActionListSetting().get(0);
        assertEquals("Route home", made.getShortCutName());
        assertEquals(second, made.getActivityInfo());
        // a pick for the main page, heard by every live page, changes only the main list
        int mainSecond = app.getActionListMain().get(1).getAction();
        settings.sendBroadcast(new Intent("SHORT_CUT_LIST_UPDATE")
                .putExtra("action_selected", "Yes").putExtra("action_selected_pos", "0"));
        idle();
        app.loadDataList();
        // Position 0 now holds code 2020, the code a shortcut slot carries, while position 1 keeps
        // its old action.
        assertEquals(2020, app.getActionListMain().get(0).getAction());
        assertEquals(mainSecond, app.getActionListMain().get(1).getAction());
        settings.finish();

        // A launcher activity for a notes package is registered as a ResolveInfo for MAIN with the
        // LAUNCHER category. AllAppActivity's grid then has two entries, with this app at position
        // 1.
        ActivityInfo launcher = new ActivityInfo();
        launcher.packageName = "org.example.notes";
        launcher.name = "org.example.notes.Main";
        launcher.applicationInfo = new ApplicationInfo();
        launcher.applicationInfo.packageName = launcher.packageName;
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = launcher;
        info.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);

        PanelSettingActivity panel = Robolectric.buildActivity(PanelSettingActivity.class).setup().get();
        ViewPager pager = (ViewPager) panel.findViewById(R.id.setting_layout_viewpager);
        // The pager has three pages; the last one holds the favourites, and its title reads 3/3
        // FAVORITES.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        idle();
        View page = PanelSettingPagerAdapter.fragments.get(2).getView();
        GridView favourites = (GridView) page.findViewById(R.id.panel_fragment_gv_icon);
        assertEquals("3/3 FAVORITES", ((TextView) page.findViewById(R.id.panel_fragment_tv_title)).getText().toString());
        // Clicking favourite slot 1 starts AllAppActivity for a result.
        favourites.performItemClick(null, 1, 1);
        Intent pick = shadowOf(panel).getNextStartedActivityForResult().intent;
        assertEquals(AllAppActivity.class.getName(), pick.getComponent().getClassName());

        Activity apps = Robolectric.buildActivity(AllAppActivity.class, pick).setup().get();
        // AllAppActivity's content is a GridView that is the first child of the content frame.
        GridView grid = (GridView) ((ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Notes", ((AppInfo) grid.getAdapter().getItem(1)).getName());
        grid.performItemClick(null, 1, 1);
        // Picking an app finishes the screen with an AppInfo in its result under the key
        // add_app_key.
        assertTrue(apps.isFinishing());
        Intent result = shadowOf(apps).getResultIntent();
        assertEquals("org.example.notes", ((AppInfo) result.getParcelableExtra("add_app_key")).getPackageName());

        // Feeding that result back stores code 2000 with the package name in favourite slot 1 and
        // starts the service again.
        shadowOf(panel).receiveResult(pick, Activity.RESULT_OK, result);
        app.loadDataList();
        ActionItem stored = app.getActionListFavor().get(1);
        assertEquals(2000, stored.getAction());
        assertEquals("org.example.notes", stored.getPackageName());
        assertServiceRestarted();
    }

    @Test
    public void gestureTakesAShortcutFromAnotherApp() {
        ComponentName maker = addShortcutMaker("org.example.contacts", "org.example.contacts.MakeShortcut");

        ChatHeadGestureSelection activity = Robolectric.buildActivity(ChatHeadGestureSelection.class).setup().get();
        activity.findViewById(R.id.rl_long_click).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rl_shortcuts).performClick();
        GridView shortcuts = (GridView) dialog.findViewById(R.id.select_action_gv_icon_shortcuts);
        // With only one maker registered, the shortcuts grid shows a single entry.
        assertEquals(1, shortcuts.getAdapter().getCount());
        shortcuts.performItemClick(null, 0, 0);
        idle();
        Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, create.getAction());
        assertEquals(maker.getClassName(), create.getComponent().getClassName());

        Intent made = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Mum")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_DIAL));
        // The returned name appears beside the long-click row at once. After a reload,
        // isLongClickShortCut is set, and the stored intent decodes through getData back to
        // ACTION_DIAL.
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, made);
        assertEquals("Call Mum", ((TextView) activity.findViewById(R.id.tv_long_click_feature)).getText().toString());
        app.loadDataList();
        assertTrue(app.isLongClickShortCut);
        assertEquals(Intent.ACTION_DIAL, ((Intent) EasyTouchApplication.getData(app.long_shortcut_action.getShortCutIntent())
                .getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getAction());
        assertServiceRestarted();
    }

    @Test
    public void advancedSettingsStoreLockScreenAndFullScreenChoices() {
        AdvancedSettingsTouch activity = Robolectric.buildActivity(AdvancedSettingsTouch.class).setup().get();
        Switch lock = (Switch) activity.findViewById(R.id.display_myswitch);
        Switch full = (Switch) activity.findViewById(R.id.switch__full_screen);
        // Both switches start checked.
        assertTrue(lock.isChecked());
        assertTrue(full.isChecked());
        // Turning off the lock-screen option stores false and stops the service. Turning off full
        // screen stores "F" and starts the service again.
        lock.performClick();
        assertFalse(EasyTouchApplication.getDisplayOnLockScreen(app));
        assertEquals(EasyTouchService.ACTION_STOP, shadowOf(app).getNextStoppedService().getAction());
        full.performClick();
        assertEquals("F", SharedPreferencesStorage.getFullscreenmodeStatus(app));
        assertServiceRestarted();
    }
}
