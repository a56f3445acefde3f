/*
 * Static helpers that save and load app settings in one private SharedPreferences file named
 * "AssistiveTouchLOG_IN". Each setter writes one key and each getter reads the same key with a
 * fixed default. Heights, flags, a timestamp and theme-state strings are stored as primitives.
 * Theme lists and gesture action lists are turned into JSON with Gson and parsed back into arrays.
 * Setters and getters share only the key strings, so a getter sees a value only after the matching
 * setter has run, and the gesture getters hand back just the first stored item.
 */
package com.renrolin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.renrolin.datamodel.ActionItem;
import com.renrolin.themes.utils.CustomThemeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds no state: every method fetches the preferences by name on each call, so all callers share
 * the same file.
 */
public class SharedPreferencesStorage {

	/**
	 * Key for the long value that setActionShowed writes and getActionShowed reads; the other keys
	 * are written inline and must match exactly between each setter and getter.
	 */
	private static final String IS_ACTION_SHOWN = "IS_ACTION_SHOWN";;

	/**
	 * Stores the portrait height as an int; getPortrateHeight returns 0 when nothing was stored,
	 * so a stored 0 and an unset value cannot be told apart.
	 */
	public static void setPortrateHeight(Context context, int height) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("PORTRATE_HEIGHT", height);
		// commit() writes synchronously and returns whether it succeeded; that result is ignored
		// here, but the value is persisted before the method returns.
		editor.commit();
	}

	public static int getPortrateHeight(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		int height = prefs.getInt("PORTRATE_HEIGHT", 0);
		return height;
	}

	/**
	 * Landscape counterpart of the portrait height, under its own key with the same default of 0.
	 */
	public static void setLandscapeHeight(Context context, int height) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("LANDSCAPE_HEIGHT", height);
		editor.commit();
	}

	public static int getLandscapeHeight(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		int height = prefs.getInt("LANDSCAPE_HEIGHT", 0);
		return height;
	}


	/**
	 * Status is kept as a free-form string, not a boolean, so readers compare it with string
	 * literals.
	 */
	public static void setFullscreenmodeStatus(Context context,String status) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("FULL_SCREEN_MODE_STATUS", status);
		editor.commit();
	}


	public static String getFullscreenmodeStatus(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		// Defaults to "T" when nothing was stored, so an unset status reads the same as a stored
		// "T".
		String status = prefs.getString("FULL_SCREEN_MODE_STATUS","T");
		return status;
	}
	
	/**
	 * A null context makes this a silent no-op, with nothing stored and no error.
	 */
	public static void setActionShowed(Context context, long action_millis) {
		if(context != null){
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(IS_ACTION_SHOWN, action_millis);
		editor.commit();
		}
	}


	/**
	 * Returns 0 both for a null context and for a key never written, so callers cannot tell these
	 * cases apart.
	 */
	public static long getActionShowed(Context context) {
		long action_milis = 0;
		if(context != null){
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		action_milis = prefs.getLong(IS_ACTION_SHOWN, 0);
		}
		return action_milis;
	}
	
	/**
	 * Gson turns the whole list into one JSON array string, replacing any list stored before
	 * rather than merging with it.
	 */
	public static void setThemesList(Context context, ArrayList<CustomThemeUtils> themes_list) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(themes_list);
		editor.putString("THEMES_LIST", json);
		editor.commit();
	}


	/**
	 * Reverses setThemesList; returns null when the key is absent and also when the stored array
	 * is empty, so callers get either null or a non-empty list.
	 */
	public static ArrayList<CustomThemeUtils> getThemesList(Context context) {
		ArrayList<CustomThemeUtils> array_themes = null;

		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		if (prefs.contains("THEMES_LIST")) {
			String jsonFavorites = prefs.getString("THEMES_LIST", null);
			Gson gson = new Gson();
			CustomThemeUtils[] favoriteItems = gson.fromJson(jsonFavorites, CustomThemeUtils[].class);
			// Arrays.asList gives a fixed-size view, so it is copied into an ArrayList that
			// callers can add to or remove from.
			List<CustomThemeUtils> array_cntrs = Arrays.asList(favoriteItems);
			array_themes = new ArrayList<CustomThemeUtils>(array_cntrs);
		}
		// Folds the empty case into null; for example a stored "[]" parses to a zero-length array,
		// gives size 0 and returns null.
		if (array_themes == null || array_themes.size() <= 0) {
			array_themes = null;
		}
		return array_themes;
	}

	public static void setActiveCustomThemeName(Context context,String themeName) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ACTIVE_THEME_NAME", themeName);
		editor.commit();
	}


	/**
	 * When unset this returns the four-character string "null", not a Java null, so checks must
	 * use equals("null") rather than == null.
	 */
	public static String getActiveCustomThemeName(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		String themeName = prefs.getString("ACTIVE_THEME_NAME","null");
		return themeName;
	}
	
	/**
	 * Main picture of the active custom theme, stored as a string; its getter shares the "null"
	 * string default.
	 */
	public static void setActiveCustomMainPic(Context context,String mainPic) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ACTIVE_THEME_MAIN_PIC", mainPic);
		editor.commit();
	}


	public static String getActiveCustomMainPic(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		String mainPic = prefs.getString("ACTIVE_THEME_MAIN_PIC","null");
		return mainPic;
	}
	
	
	/**
	 * Sub picture of the active custom theme, read back with the same "null" string default.
	 */
	public static void setActiveCustomSubPic(Context context,String subPic) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ACTIVE_THEME_SUB_PIC", subPic);
		editor.commit();
	}


	public static String getActiveCustomSubPic(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		String subPic = prefs.getString("ACTIVE_THEME_SUB_PIC","null");
		return subPic;
	}

	/**
	 * Whether a custom theme is applied, stored as a string; the getter returns "F" when nothing
	 * was stored.
	 */
	public static void setIsCustomThemsApplied(Context context,String applied) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ACTIVE_CUSTOM_THEME", applied);
		editor.commit();
	}


	public static String getIsCustomThemsApplied(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		String applied = prefs.getString("ACTIVE_CUSTOM_THEME","F");
		return applied;
	}
	
	/**
	 * The three gesture on/off flags are kept apart from the stored action lists and default to
	 * false, so a list can exist while its flag is off.
	 */
	public static void setIsSinleGestiresShortcut(Context context, boolean enabled) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IS_SINGLE_GESTURE_SHORT_CUT", enabled);
		editor.commit();
	}
	
	
	public static boolean getIsSingleGestiresShortcut(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		boolean enabled = prefs.getBoolean("IS_SINGLE_GESTURE_SHORT_CUT", false);
		return enabled;
	}
	
	public static void setIsDoubleGestiresShortcut(Context context, boolean enabled) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IS_DOUBLE_GESTURE_SHORT_CUT", enabled);
		editor.commit();
	}
	
	
	public static boolean getIsDoubleGestiresShortcut(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		boolean enabled = prefs.getBoolean("IS_DOUBLE_GESTURE_SHORT_CUT", false);
		return enabled;
	}
	
	public static void setIsLongGestiresShortcut(Context context, boolean enabled) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IS_LONG_GESTURE_SHORT_CUT", enabled);
		editor.commit();
	}
	
	
	public static boolean getIsLongGestiresShortcut(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		boolean enabled = prefs.getBoolean("IS_LONG_GESTURE_SHORT_CUT", false);
		return enabled;
	}
	
	
	/**
	 * Serializes the whole list, but getSingleGestiresShortcut only ever returns its first
	 * element.
	 */
	public static void setSingleGestiresShortcut(Context context, ArrayList<ActionItem> items) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(items);
		editor.putString("SINGLE_GESTURE_SHORT_CUT", json);
		editor.commit();
	}


	/**
	 * Returns the first stored action, or null if the key is missing or the stored array is empty.
	 */
	public static ActionItem getSingleGestiresShortcut(Context context) {
		ArrayList<ActionItem> array_s = null;

		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		if (prefs.contains("SINGLE_GESTURE_SHORT_CUT")) {
			String jsonFavorites = prefs.getString("SINGLE_GESTURE_SHORT_CUT", null);
			Gson gson = new Gson();
			ActionItem[] favoriteItems = gson.fromJson(jsonFavorites, ActionItem[].class);
			List<ActionItem> array_cntrs = Arrays.asList(favoriteItems);
			array_s = new ArrayList<ActionItem>(array_cntrs);
		}
		
		// Example: a stored JSON array of two actions A and B gives array_s of size 2 and returns
		// A; "[]" gives size 0 and returns null.
		return ((array_s != null && array_s.size()>0)?array_s.get(0):null);
	}
	
	/**
	 * Same storage scheme as the single gesture, under the double-gesture key.
	 */
	public static void setDoubleGestiresShortcut(Context context, ArrayList<ActionItem> items) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(items);
		editor.putString("DOUBLE_GESTURE_SHORT_CUT", json);
		editor.commit();
	}


	/**
	 * Same parsing as the single-gesture getter: first element, or null when absent or empty.
	 */
	public static ActionItem getDoubleGestiresShortcut(Context context) {
		ArrayList<ActionItem> array_s = null;

		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		if (prefs.contains("DOUBLE_GESTURE_SHORT_CUT")) {
			String jsonFavorites = prefs.getString("DOUBLE_GESTURE_SHORT_CUT", null);
			Gson gson = new Gson();
			ActionItem[] favoriteItems = gson.fromJson(jsonFavorites, ActionItem[].class);
			List<ActionItem> array_cntrs = Arrays.asList(favoriteItems);
			array_s = new ArrayList<ActionItem>(array_cntrs);
		}
		return ((array_s != null && array_s.size()>0)?array_s.get(0):null);
	}
	
	/**
	 * Long-press counterpart, stored under its own key with the same JSON list format.
	 */
	public static void setLongGestiresShortcut(Context context, ArrayList<ActionItem> items) {
		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(items);
		editor.putString("LONG_GESTURE_SHORT_CUT", json);
		editor.commit();
	}


	/**
	 * First stored long-gesture action, or null when nothing is stored or the list is empty.
	 */
	public static ActionItem getLongGestiresShortcut(Context context) {
		ArrayList<ActionItem> array_s = null;

		SharedPreferences prefs = context.getSharedPreferences("AssistiveTouchLOG_IN", Context.MODE_PRIVATE);
		if (prefs.contains("LONG_GESTURE_SHORT_CUT")) {
			String jsonFavorites = prefs.getString("LONG_GESTURE_SHORT_CUT", null);
			Gson gson = new Gson();
			ActionItem[] favoriteItems = gson.fromJson(jsonFavorites, ActionItem[].class);
			List<ActionItem> array_cntrs = Arrays.asList(favoriteItems);
			array_s = new ArrayList<ActionItem>(array_cntrs);
		}
		
		return ((array_s != null && array_s.size()>0)?array_s.get(0):null);
	}

}
