/*
 * Exercises EasyTouchApplication's action lists, gesture settings and shortcut helpers on the
 * Robolectric application. Every test starts after loadDataList, so the lists hold either the
 * defaults or whatever an earlier save in the same test stored. A round trip is saveList or
 * setGestures, then another loadDataList, then a read through the getters or the public gesture
 * fields. getData is checked against a Bundle that was marshalled and Base64-encoded by hand.
 * getAllShortcuts is checked against a package manager seeded with one shortcut-creating activity.
 */
package com.renrolin.easytouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import com.appz.assistive.touch.R;
import com.renrolin.constant.ACTION;
import com.renrolin.datamodel.ActionItem;
import com.renrolin.utils.ShortCutUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EasyTouchApplicationTest {

    private EasyTouchApplication app;

    @Before
    public void setUp() {
        app = (EasyTouchApplication) RuntimeEnvironment.getApplication();
        // Loading in setUp means the first-load test sees the defaults, because nothing has been
        // saved yet in the fresh application.
        app.loadDataList();
    }

    /**
     * Reduces items to their action codes, so list order can be compared with plain List equality.
     */
    private static List<Integer> codes(List<ActionItem> list) {
        List<Integer> out = new ArrayList<>();
        for (ActionItem item : list) out.add(item.getAction());
        return out;
    }

    @Test
    public void defaultListsAndGesturesOnFirstLoad() {
        ArrayList<ActionItem> main = app.getActionListMain();
        assertEquals(9, main.size());
        // Only the first four codes are pinned, and 1003 comes before 1002 in the default main
        // list.
        assertEquals(Arrays.asList(1000, 1001, 1003, 1002), codes(main).subList(0, 4));
        assertEquals(R.drawable.ic_home, main.get(0).getIconID());
        assertTrue(app.getActionListSetting().contains(ACTION.BACK_SETTING));
        assertEquals(9, app.getActionListFavor().size());
        assertTrue(app.getActionListFavor().contains(ACTION.BACK_SETTING));
        assertTrue(app.getActionListFavor().contains(ACTION.ADD_APP));
        assertEquals(1023, app.mSingleTap);   // a single tap opens the panel unless set otherwise
    }

    @Test
    public void savedListsComeBackOnReload() {
        ArrayList<ActionItem> main = app.getActionListMain();
        // The list returned by getActionListMain is changed in place, and the whole list is saved
        // under the key list_main.
        main.set(3, new ActionItem(1030, "Screen Light", R.drawable.ic_front_light));
        app.saveList("list_main", main);
        ArrayList<ActionItem> favor = app.getActionListFavor();
        // An item with code 2000 and icon 0 carries a package name, so the reload must keep its
        // name and package as well as its code.
        ActionItem appItem = new ActionItem(2000, "Clock", 0);
        appItem.setPackageName("com.example.clock");
        favor.set(0, appItem);
        app.saveList("list_favor", favor);

        app.loadDataList();
        assertEquals(1030, app.getActionListMain().get(3).getAction());
        assertEquals(9, app.getActionListMain().size());
        ActionItem back = app.getActionListFavor().get(0);
        assertEquals(2000, back.getAction());
        assertEquals("com.example.clock", back.getPackageName());
        assertEquals("Clock", back.getName());
        // The untouched second favourite keeps its default code 2010, so saving one slot does not
        // shift the others.
        assertEquals(2010, app.getActionListFavor().get(1).getAction());
    }

    @Test
    public void gesturesAndShortcutsComeBackOnReload() {
        // Index 0 is the single-tap slot, so the reload sets isSingleClickShortCut and
        // single_shortcut_action from it. Indices 1 and 2 land in mDoubleTap and mLongClick.
        app.setGesturesShortCuts(0, new ActionItem(2020, true, "ENCODED", "Direct dial"));
        app.setGestures(1, 1021);
        app.setGestures(2, 1017);
        app.loadDataList();
        assertTrue(app.isSingleClickShortCut);
        assertEquals("Direct dial", app.single_shortcut_action.getShortCutName());
        assertEquals("ENCODED", app.single_shortcut_action.getShortCutIntent());
        assertEquals(1021, app.mDoubleTap);
        assertEquals(1017, app.mLongClick);

        // setGestures stores the code only; clearing the shortcut flag is the caller's job
        app.setGestures(0, 1019);
        app.loadDataList();
        assertEquals(1019, app.mSingleTap);
        assertTrue(app.isSingleClickShortCut);
    }

    @Test
    public void getDataReversesTheShortcutResultEncoding() {
        Intent inner = new Intent(Intent.ACTION_CALL).setClassName("com.example.dialer", "com.example.dialer.Call");
        Bundle bun = new Bundle();
        bun.putString(Intent.EXTRA_SHORTCUT_NAME, "Call Mum");
        bun.putParcelable(Intent.EXTRA_SHORTCUT_INTENT, inner);
        // Builds the input by hand: the Bundle is written into a Parcel, marshalled to bytes and
        // Base64-encoded with flags 0. getData must turn this back into an Intent with the same
        // extras.
        Parcel parcel = Parcel.obtain();
        bun.writeToParcel(parcel, 0);
        byte[] barr = parcel.marshall();
        String encoded = Base64.encodeToString(barr, 0, barr.length, 0);

        Intent back = EasyTouchApplication.getData(encoded);
        assertEquals("Call Mum", back.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent backInner = back.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Intent.ACTION_CALL, backInner.getAction());
        // Comparing component names checks that the nested Intent survived unmarshalling, not just
        // the outer name extra.
        assertEquals(inner.getComponent(), backInner.getComponent());
    }

    @Test
    public void getAllShortcutsListsActivitiesThatCreateShortcuts() {
        ComponentName maker = new ComponentName("com.example.maker", "com.example.maker.MakeShortcut");
        // The component is added and given an ACTION_CREATE_SHORTCUT filter, so a package-manager
        // query for that action can find it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maker, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        app.getAllShortcuts();
        ShortCutUtils found = null;
        // getAllShortcuts fills the static array_shortcuts. Matching on str_info, which holds the
        // activity class name, instead of by position keeps the test independent of other entries.
        for (ShortCutUtils s : EasyTouchApplication.array_shortcuts) if (maker.getClassName().equals(s.str_info)) found = s;
        assertNotNull(found);
        assertEquals("com.example.maker", found.str_package);
    }
}
