/*
 * Robolectric tests of SelectActionDialog's two filters and of the two screens that open it. The
 * filter tests compare the dialog grid's action codes, in order, with ACTION.getActionList() minus
 * a fixed set of codes for each mode. The store tests walk every grid position, click it, and
 * check that the saved gesture or panel action equals the code shown at that position. They also
 * check that it still does so after EasyTouchApplication reloads its data.
 */
package com.renrolin.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.appz.assistive.touch.R;
import com.renrolin.adapter.PanelSettingFragment;
import com.renrolin.adapter.PanelSettingPagerAdapter;
import com.renrolin.datamodel.ActionItem;
import com.renrolin.dialog.SelectActionDialog;
import com.renrolin.easytouch.ChatHeadGestureSelection;
import com.renrolin.easytouch.EasyTouchApplication;
import com.renrolin.easytouch.PanelSettingActivity;
import com.renrolin.easytouch.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionFiltersTest {

    private static GridView grid(SelectActionDialog dialog) {
        return (GridView) dialog.findViewById(R.id.select_action_gv_icon);
    }

    /**
     * Reads the action code of each adapter item in display order; every item is cast to
     * ActionItem.
     */
    private static List<Integer> codes(ListAdapter adapter) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) out.add(((ActionItem) adapter.getItem(i)).getAction());
        return out;
    }

    /**
     * Starts from the full action list in its own order and removes every occurrence of the given
     * codes, so the expected list keeps that order.
     */
    private static List<Integer> allCodesExcept(Integer... dropped) {
        List<Integer> out = new ArrayList<>();
        for (ActionItem item : ACTION.getActionList()) out.add(item.getAction());
        out.removeAll(Arrays.asList(dropped));
        return out;
    }

    @Test
    public void panelModeDialogLeavesOutOnlyOpenPanelAndSecondFavourites() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The false flag selects the panel-mode filter; the next test passes true for gesture
        // mode.
        SelectActionDialog dialog = new SelectActionDialog(activity, false);
        List<Integer> shown = codes(grid(dialog).getAdapter());
        // Comparing the whole list checks both which codes are missing and that the remaining
        // codes keep their order.
        assertEquals(allCodesExcept(1023, 1014), shown);
    }

    @Test
    public void gestureModeDialogLeavesOutPagesBrightnessAndStateTiles() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SelectActionDialog dialog = new SelectActionDialog(activity, true);
        List<Integer> shown = codes(grid(dialog).getAdapter());
        assertEquals(allCodesExcept(1001, 1003, 1028, 1014, 1008, 1012), shown);
    }

    @Test
    public void gestureScreenStoresTheActionTheDialogShowedAtEveryPosition() {
        EasyTouchApplication app = (EasyTouchApplication) RuntimeEnvironment.getApplication();
        // A shortcut is stored for single tap first, so each pick also has to clear it, which
        // isSingleClickShortCut checks below.
        app.setGesturesShortCuts(0, new ActionItem(2020, true, "ENCODED", "Direct dial"));
        ChatHeadGestureSelection activity = Robolectric.buildActivity(ChatHeadGestureSelection.class).setup().get();
        // The loop has no upper bound: it reopens the dialog on each pass and ends when p reaches
        // the grid's item count, so every position is tried exactly once.
        for (int p = 0; ; p++) {
            activity.findViewById(R.id.rl_single_tap).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));   // posted with a 100 ms delay
            GridView gv = grid((SelectActionDialog) ShadowDialog.getLatestDialog());
            if (p == gv.getAdapter().getCount()) break;
            int shownCode = ((ActionItem) gv.getAdapter().getItem(p)).getAction();
            // Position p is passed both as the position and as the id.
            gv.performItemClick(null, p, p);
            assertEquals("position " + p, shownCode, app.mSingleTap);
            // Reloading proves the choice was persisted, not only held in the field.
            app.loadDataList();
            assertEquals("position " + p + " after reload", shownCode, app.mSingleTap);
            assertFalse(app.isSingleClickShortCut);                             // choosing an action drops the shortcut
        }
    }

    @Test
    public void panelSettingStoresTheActionTheDialogShowedAtEveryPosition() {
        EasyTouchApplication app = (EasyTouchApplication) RuntimeEnvironment.getApplication();
        // setup runs the activity through to resumed, and idling the main looper lets the pager
        // create its fragments before the static list is read.
        Robolectric.buildActivity(PanelSettingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PanelSettingFragment page0 = (PanelSettingFragment) PanelSettingPagerAdapter.fragments.get(0);
        GridView slots = (GridView) page0.getView().findViewById(R.id.panel_fragment_gv_icon);
        // Slot 2 on page 0 is the panel cell whose action is replaced on each pass.
        int slot = 2;
        for (int p = 0; ; p++) {
            // Each pass clicks the slot again to open a new dialog and then reads the latest one.
            slots.performItemClick(null, slot, slot);
            GridView gv = grid((SelectActionDialog) ShadowDialog.getLatestDialog());
            if (p == gv.getAdapter().getCount()) break;
            int shownCode = ((ActionItem) gv.getAdapter().getItem(p)).getAction();
            gv.performItemClick(null, p, p);
            app.loadDataList();
            // After the reload, the action saved at the slot must match the code the dialog showed
            // at p.
            assertEquals("position " + p, shownCode, app.getActionListMain().get(slot).getAction());
        }
    }
}
