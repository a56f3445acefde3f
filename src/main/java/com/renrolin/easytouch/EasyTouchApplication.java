/*
 * Keeps settings and shared state for the screens and the floating service in one application
 * object. Simple display settings go through getInt and putInt to the shared preferences file,
 * with -1 meaning unset; loadDataList fills the three panel lists, the gesture fields and
 * array_shortcuts, and must run before the list getters return anything but null. The gesture
 * setters update the in-memory fields and the preferences together, so the running service sees a
 * change on its next gesture and a restart sees it too.
 */
package com.renrolin.easytouch;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import com.appz.assistive.touch.R;
import com.google.gson.Gson;
import com.renrolin.constant.ACTION;
import com.renrolin.datamodel.ActionItem;
import com.renrolin.utils.ApplicationConatans;
import com.renrolin.utils.SharedPreferencesStorage;
import com.renrolin.utils.ShortCutUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The application object behind every screen and the floating service. Settings live in the
 * same preferences file as SharedPreferencesStorage, so they survive restarts; the panel lists
 * are stored as Gson JSON under "list_main", "list_setting" and "list_favor".
 */
public class EasyTouchApplication extends Application {

    /**
     * Each getAllShortcuts call clears it before refilling, so repeated scans do not pile up
     * entries.
     */
    public static ArrayList<ShortCutUtils> array_shortcuts = new ArrayList<ShortCutUtils>();
    /**
     * True only while MainActivity is visible, so the service knows it can ask it for the
     * overlay permission.
     */
    public boolean is_on_main_screen = false;

    // Gesture state: action codes, and for each gesture whether a shortcut replaces the code.
    public int mSingleTap, mDoubleTap, mLongClick;
    /**
     * Each flag says whether runGesture uses the matching shortcut item instead of the int code;
     * the service reads these fields on every gesture, so they must be loaded first.
     */
    public boolean isSingleClickShortCut, isDoubleClickShortCut, isLongClickShortCut;
    public ActionItem single_shortcut_action, double_shortcut_action, long_shortcut_action;

    private ArrayList<ActionItem> actionListMain, actionListSetting, actionListFavor;

    /**
     * Each call looks up the same named preferences file, so the static helpers for the
     * lock-screen flag work from any Context, such as the service's.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(ApplicationConatans.LOG_IN, Context.MODE_PRIVATE);
    }

    private int getInt(String key, int defaultValue) {
        return prefs(this).getInt(key, defaultValue);
    }

    private void putInt(String key, int value) {
        // commit writes synchronously, so the value is on disk before the call returns.
        prefs(this).edit().putInt(key, value).commit();
    }

    /**
     * The -1 defaults mean unset; the service turns them into size 50, transparency 50, the white
     * icon and a 300 ms edge animation.
     */
    public int getDisplayTheme() { return getInt("display_theme", -1); }
    public void setDisplayTheme(int theme) { putInt("display_theme", theme); }
    public int getDisplaySize() { return getInt("display_size", -1); }
    public void setDisplaySize(int size) { putInt("display_size", size); }
    public int getDisplayAlpha() { return getInt("display_alpha", -1); }
    public void setDisplayAlpha(int alpha) { putInt("display_alpha", alpha); }
    public int getDisplayAnim() { return getInt("display_anim", -1); }
    public void setDisplayAnim(int anim) { putInt("display_anim", anim); }
    /**
     * Unlike the others, the background defaults to a real drawable id, which the panel sets
     * directly as its image.
     */
    public int getDisplayBackground() { return getInt("display_background", R.drawable.popup_bg); }
    public void setDisplayBackground(int background) { putInt("display_background", background); }

    /**
     * The custom-theme flag and pictures are the ones SharedPreferencesStorage keeps ("T" or "F",
     * and file paths with the string "null" when unset).
     */
    public String getIsCustomTheme() { return SharedPreferencesStorage.getIsCustomThemsApplied(this); }
    public void setIsCustomTheme(String applied) { SharedPreferencesStorage.setIsCustomThemsApplied(this, applied); }
    public String getIsCustomMain() { return SharedPreferencesStorage.getActiveCustomMainPic(this); }
    public void setIsCustomMain(String path) { SharedPreferencesStorage.setActiveCustomMainPic(this, path); }
    public String getIsCustomSub() { return SharedPreferencesStorage.getActiveCustomSubPic(this); }
    public void setIsCustomSub(String path) { SharedPreferencesStorage.setActiveCustomSubPic(this, path); }

    public static boolean getDisplayOnLockScreen(Context context) {
        // Defaults to true, so the button shows on the lock screen until the user turns that off.
        return prefs(context).getBoolean("display_on_lock_screen", true);
    }

    public static void setDisplayOnLockScreen(Context context, boolean display) {
        prefs(context).edit().putBoolean("display_on_lock_screen", display).commit();
    }

    public void setLaunchTime() {
        prefs(this).edit().putLong("launch_time", System.currentTimeMillis()).commit();
    }

    /**
     * These return the live lists, not copies; they are null until loadDataList runs, and the
     * panel's adapters read the same objects.
     */
    public ArrayList<ActionItem> getActionListMain() { return actionListMain; }
    public ArrayList<ActionItem> getActionListSetting() { return actionListSetting; }
    public ArrayList<ActionItem> getActionListFavor() { return actionListFavor; }

    /**
     * Reads the three panel lists (defaults the first time), the gesture state and the
     * shortcut-making activities.
     */
    public void loadDataList() {
        // Default main page, as action codes: home, settings page, favourites page, lock, phone
        // boost, flashlight, camera, screen light and sound mode.
        actionListMain = loadList("list_main", 1000, 1001, 1003, 1002, 1009, 1010, 1019, 1030, 1012);
        actionListSetting = loadList("list_setting", 1005, 1007, 1004, 1006, 1013, 1008, 1020, 1028, 1011);
        // Default favourites: eight empty slots (2010) with a back tile (1013) at index 4 of nine.
        actionListFavor = loadList("list_favor", 2010, 2010, 2010, 2010, 1013, 2010, 2010, 2010, 2010);
        // Default gestures: single tap opens the panel, double tap goes home, long press locks.
        mSingleTap = getInt("single_tap", 1023);
        mDoubleTap = getInt("double_tap", 1000);
        mLongClick = getInt("long_click", 1002);
        isSingleClickShortCut = SharedPreferencesStorage.getIsSingleGestiresShortcut(this);
        isDoubleClickShortCut = SharedPreferencesStorage.getIsDoubleGestiresShortcut(this);
        isLongClickShortCut = SharedPreferencesStorage.getIsLongGestiresShortcut(this);
        single_shortcut_action = SharedPreferencesStorage.getSingleGestiresShortcut(this);
        double_shortcut_action = SharedPreferencesStorage.getDoubleGestiresShortcut(this);
        long_shortcut_action = SharedPreferencesStorage.getLongGestiresShortcut(this);
        // Shortcut makers are rescanned here, so each service start picks up newly installed ones.
        getAllShortcuts();
    }

    private ArrayList<ActionItem> loadList(String key, int... defaults) {
        String json = prefs(this).getString(key, null);
        // A stored list replaces the defaults wholesale; its length is whatever was saved.
        if (json != null) {
            return new ArrayList<ActionItem>(Arrays.asList(new Gson().fromJson(json, ActionItem[].class)));
        }
        ArrayList<ActionItem> all = ACTION.getActionList();
        // ADD_APP (2010) and BACK_SETTING (1013) are appended because the favourites and settings
        // defaults use them and getActionList does not contain them.
        all.add(ACTION.ADD_APP);
        all.add(ACTION.BACK_SETTING);
        ArrayList<ActionItem> list = new ArrayList<ActionItem>();
        for (int code : defaults) {
            // Each default code is looked up with a probe item holding only that code, so label
            // and icon come from the catalogue; a code not in it makes indexOf return -1 and get
            // throw.
            list.add(all.get(all.indexOf(new ActionItem(code, "", 0))));
        }
        return list;
    }

    public void saveList(String key, ArrayList list) {
        prefs(this).edit().putString(key, new Gson().toJson(list)).commit();
    }

    /**
     * pos 0, 1 and 2 are single tap, double tap and long click.
     */
    public void setGestures(int pos, int action) {
        // Any other pos is ignored and nothing is stored.
        if (pos == 0) {
            mSingleTap = action;
            putInt("single_tap", action);
        } else if (pos == 1) {
            mDoubleTap = action;
            putInt("double_tap", action);
        } else if (pos == 2) {
            mLongClick = action;
            putInt("long_click", action);
        }
    }

    public void setGesturesShortCuts(int pos, ActionItem item) {
        // The storage setters take a list, so the item is wrapped in a one-element list.
        ArrayList<ActionItem> items = new ArrayList<ActionItem>();
        items.add(item);
        if (pos == 0) {
            isSingleClickShortCut = true;
            single_shortcut_action = item;
            SharedPreferencesStorage.setIsSinleGestiresShortcut(this, true);
            SharedPreferencesStorage.setSingleGestiresShortcut(this, items);
        } else if (pos == 1) {
            isDoubleClickShortCut = true;
            double_shortcut_action = item;
            SharedPreferencesStorage.setIsDoubleGestiresShortcut(this, true);
            SharedPreferencesStorage.setDoubleGestiresShortcut(this, items);
        } else if (pos == 2) {
            isLongClickShortCut = true;
            long_shortcut_action = item;
            SharedPreferencesStorage.setIsLongGestiresShortcut(this, true);
            SharedPreferencesStorage.setLongGestiresShortcut(this, items);
        }
    }

    /**
     * Fills array_shortcuts with the activities that answer ACTION_CREATE_SHORTCUT.
     */
    public void getAllShortcuts() {
        PackageManager pm = getPackageManager();
        array_shortcuts.clear();
        // Label and icon are loaded once here, so the picking screens can show them without asking
        // PackageManager again.
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0)) {
            ShortCutUtils shortCut = new ShortCutUtils();
            shortCut.resolveInfo = info;
            shortCut.str_lable = String.valueOf(info.loadLabel(pm));
            shortCut.str_package = info.activityInfo.packageName;
            shortCut.str_info = info.activityInfo.name;
            shortCut.drawable = info.loadIcon(pm);
            array_shortcuts.add(shortCut);
        }
    }

    /**
     * The reverse of PanelSettingActivity.onActivityResult: Base64 text, then Parcel, then the
     * shortcut result's extras Bundle, handed back as the extras of an Intent.
     */
    public static Intent getData(String encoded) {
        // The stored text is decoded to bytes and the bytes become the parcel's contents;
        // setDataPosition(0) then rewinds it so readFromParcel starts at the first byte instead of
        // the end left by unmarshall.
        byte[] raw = Base64.decode(encoded, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(raw, 0, raw.length);
        parcel.setDataPosition(0);
        Bundle bundle = new Bundle();
        bundle.readFromParcel(parcel);
        // recycle returns the parcel to the platform's pool once the bundle has been read.
        parcel.recycle();
        Intent intent = new Intent();
        intent.putExtras(bundle);
        return intent;
    }
}
