/*
 * Shared string key constants plus process-wide toggle flags. Each key's value equals its own
 * identifier except LOG_IN. The static booleans live only in memory, start false on every process
 * start and are not saved by this class.
 */
package com.renrolin.utils;

public class ApplicationConatans {
    public static final String BASE_REFRESH = "BASE_REFRESH";
    public static final String FULL_SCREEN_MODE_STATUS = "FULL_SCREEN_MODE_STATUS";
    public static final String THEMES_LIST = "THEMES_LIST";
    public static final String LONG_GESTURE_SHORT_CUT = "LONG_GESTURE_SHORT_CUT";
    public static final String DOUBLE_GESTURE_SHORT_CUT = "DOUBLE_GESTURE_SHORT_CUT";
    public static final String SINGLE_GESTURE_SHORT_CUT = "SINGLE_GESTURE_SHORT_CUT";
    public static final String IS_LONG_GESTURE_SHORT_CUT = "IS_LONG_GESTURE_SHORT_CUT";
    public static final String IS_DOUBLE_GESTURE_SHORT_CUT = "IS_DOUBLE_GESTURE_SHORT_CUT";
    public static final String IS_SINGLE_GESTURE_SHORT_CUT = "IS_SINGLE_GESTURE_SHORT_CUT";

    public static final String SHORT_CUT_LIST_UPDATE = "SHORT_CUT_LIST_UPDATE";
    public static final String SHORT_CUT_LIST_UPDATE_GESTURES = "SHORT_CUT_LIST_UPDATE_GESTURES";
    public static final String SHORT_CUT_LIST_COUNT = "SHORT_CUT_LIST_COUNT";
    /**
     * LOG_IN is the one value that differs from its name, so refer to it through this constant
     * instead of retyping the name.
     */
    public static final String LOG_IN = "AssistiveTouchLOG_IN";

    public static final String ACTIVE_THEME_NAME = "ACTIVE_THEME_NAME";

    public static final String ACTIVE_THEME_MAIN_PIC = "ACTIVE_THEME_MAIN_PIC";
    public static final String ACTIVE_THEME_SUB_PIC = "ACTIVE_THEME_SUB_PIC";

    public static final String ACTIVE_CUSTOM_THEME = "ACTIVE_CUSTOM_THEME";

    /**
     * Mutable statics with no synchronization; any thread reads and writes them directly.
     */
    public static boolean is_locations_on = false;
    public static boolean is_wifi_on = false;
    public static boolean is_bluetooth_on = false;
    public static boolean is_airplane_mode_on = false;
    public static boolean is_rotation_on = false;
    public static boolean is_flash_on = false;

    /**
     * The value keeps the PORTRATE spelling, so anything stored under it uses this exact text.
     */
    public static final String PORTRATE_HEIGHT = "PORTRATE_HEIGHT";
    public static final String LANDSCAPE_HEIGHT = "LANDSCAPE_HEIGHT";

}
