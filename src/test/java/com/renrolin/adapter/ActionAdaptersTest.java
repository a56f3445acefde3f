/*
 * Robolectric tests that drive ActionAdapter, ActionSelectAdapter and ActionSettingAdapter by
 * passing one row view through getView for successive positions, as a recycling list or grid
 * would. They check three things. A row hidden for one item becomes visible again with the next
 * item's label and no leftover icon. A panel shortcut with no bitmap falls back to the icon of the
 * activity that made it. An icon lookup that finishes late does not overwrite the item the row is
 * bound to now.
 */
package com.renrolin.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appz.assistive.touch.R;
import com.renrolin.constant.ACTION;
import com.renrolin.datamodel.ActionItem;
import com.renrolin.easytouch.EasyTouchApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Rows that the action grids and lists recycle must show the item they are bound to last.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionAdaptersTest {
    /**
     * Robolectric's application context, used for every adapter and for the shadow package
     * manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static ImageView icon(View row) {
        return (ImageView) row.findViewById(R.id.custom_button_layout_img);
    }

    private static TextView label(View row) {
        return (TextView) row.findViewById(R.id.custom_button_layout_text);
    }

    /** A shortcut as the panel settings store it: the picked maker's extras, Base64 of a Parcel. */
    private static ActionItem shortcut(String name) {
        // The Bundle is written into a Parcel, the parcel's bytes are marshalled, and they are
        // Base64-encoded with flags 0.
        Bundle bun = new Bundle();
        bun.putString(Intent.EXTRA_SHORTCUT_NAME, name);
        Parcel parcel = Parcel.obtain();
        bun.writeToParcel(parcel, 0);
        byte[] barr = parcel.marshall();
        parcel.recycle();
        return new ActionItem(2020, true, Base64.encodeToString(barr, 0, barr.length, 0), name);
    }

    @Test
    public void rowHiddenForBackSettingThenReusedForAShortcutShowsIt() {
        // A raw ArrayList holds the two ACTION entries and the shortcut; both adapter types get
        // the same list.
        ArrayList list = new ArrayList(Arrays.asList(ACTION.ADD_APP, ACTION.BACK_SETTING, shortcut("Dial Mum")));
        for (ArrayAdapter adapter : new ArrayAdapter[]{
                new ActionSelectAdapter(app, 0, list), new ActionSettingAdapter(app, 0, list)}) {
            // Position 0 inflates the row, and positions 1 and 2 then reuse that same view, so
            // each assertion sees what rebinding leaves behind.
            View row = adapter.getView(0, null, null);
            adapter.getView(1, row, null);
            assertEquals(View.GONE, row.getVisibility());
            adapter.getView(2, row, null);
            assertEquals(View.VISIBLE, row.getVisibility());
            assertEquals(View.VISIBLE, icon(row).getVisibility());
            assertEquals(View.VISIBLE, label(row).getVisibility());
            assertEquals("Dial Mum", label(row).getText().toString());
            // A null drawable shows that binding the shortcut cleared the icon that was set for
            // position 0.
            assertNull("no icon of the add-app item it showed before", icon(row).getDrawable());
        }
    }

    @Test
    public void panelShortcutWithoutABitmapTakesItsMakersIcon() {
        ComponentName maker = new ComponentName("org.example.maps", "org.example.maps.MakeShortcut");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maker, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        // Because the static list is emptied, the adapter has to fill it from the package manager
        // set up above; assertSame then checks that the cell took that entry's drawable object
        // itself.
        EasyTouchApplication.array_shortcuts.clear();   // the adapter loads the makers itself
        ActionItem item = shortcut("Route home");
        // Links the item to the maker activity by class name; no bitmap is stored, so the icon has
        // to come from the maker.
        item.setActivity_info_short_cut(maker.getClassName());
        View cell = new ActionAdapter(app, 0, new ArrayList(Arrays.asList(item))).getView(0, null, null);
        assertEquals("Route home", label(cell).getText().toString());
        assertSame(EasyTouchApplication.array_shortcuts.get(0).drawable, icon(cell).getDrawable());
    }

    @Test
    public void appIconArrivingAfterTheRowWasReusedLeavesTheNewItem() throws InterruptedException {
        // kind 0, 1 and 2 select ActionAdapter, ActionSelectAdapter and ActionSettingAdapter in
        // turn, each with a fresh list.
        for (int kind = 0; kind < 3; kind++) {
            ActionItem gone = new ActionItem(2000, "Gone", 0);
            // The position-0 item names a package that the shadow package manager has not been
            // given.
            gone.setPackageName("org.example.not.installed");
            ArrayList list = new ArrayList(Arrays.asList(gone, new ActionItem(1019, "Camera", R.drawable.ic_camera)));
            ArrayAdapter adapter = kind == 0 ? new ActionAdapter(app, 0, list)
                    : kind == 1 ? new ActionSelectAdapter(app, 0, list) : new ActionSettingAdapter(app, 0, list);
            View row = adapter.getView(0, null, null);
            // Rebinding the row to position 1 before the position-0 lookup can finish sets up the
            // race this test is about.
            adapter.getView(1, row, null);
            for (int i = 0; i < 20; i++) {   // the icon lookup runs on a background thread
                Thread.sleep(10);
                // Twenty 10 ms pauses give roughly 200 ms, and the main looper is drained after
                // each pause so that a late callback from the lookup gets to run.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The row must still show the resource icon of the position-1 item, whatever the
            // earlier lookup delivered.
            assertEquals(R.drawable.ic_camera, shadowOf(icon(row).getDrawable()).getCreatedFromResId());
        }
    }
}
