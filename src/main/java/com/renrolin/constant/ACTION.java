package com.renrolin.constant;

import android.os.Build;

import com.appz.assistive.touch.R;
import com.renrolin.datamodel.ActionItem;

import java.util.ArrayList;

/**
 * Every action a panel slot or a gesture can hold. The screens filter getActionList() by index, so
 * the order below is part of their contract:
 * 0 settings page, 1 open panel, 2 home, 3 favourites page, 4 lock, 5 auto brightness,
 * 6 location, 7 Wi-Fi, 8 airplane mode, 9 Bluetooth, 10 phone boost, 11 flashlight,
 * 12 system settings, 13 volume up, 14 volume down, 15 notifications, 16 recent apps, 17 camera,
 * 18 hotspot, 19 screenshot, 20 power dialog, 21 favourites (second code), 22 auto rotate,
 * 23 mobile data, 24 contacts, 25 call log, 26 sound mode, 27 dial pad, 28 back, 29 screen light.
 * Panel mode drops 1 (the panel is already open) and 21 (the favourites page is 1003).
 * Gesture mode drops 0 and 3 (pages of the panel), 5 (the gesture screen has no label for it),
 * 21, and 22 and 26, the two tiles whose label shows their current state in the panel.
 * The power dialog (20) needs Lollipop, so below it every later index is one lower.
 */
public class ACTION {

    public static final ActionItem ADD_APP = new ActionItem(2010, "", R.drawable.action_add);
    public static final ActionItem BACK_SETTING = new ActionItem(1013, "Back", R.drawable.ic_back);

    public static ArrayList<ActionItem> getActionList() {
        ArrayList<ActionItem> list = new ArrayList<ActionItem>();
        list.add(new ActionItem(1001, "Settings", R.drawable.ic_settings));
        list.add(new ActionItem(1023, "Open Panel", R.drawable.ic_open_panel));
        list.add(new ActionItem(1000, "Home", R.drawable.ic_home));
        list.add(new ActionItem(1003, "Favorites", R.drawable.ic_favourite));
        list.add(new ActionItem(1002, "Lock Screen", R.drawable.ic_lock));
        list.add(new ActionItem(1028, "Auto Brightness", R.drawable.ic_brightness));
        list.add(new ActionItem(1004, "Location", R.drawable.ic_location_on_white));
        list.add(new ActionItem(1005, "Wi-Fi", R.drawable.ic_signal_wifi_on_white));
        list.add(new ActionItem(1006, "Airplane Mode", R.drawable.ic_airplanemode_on_white));
        list.add(new ActionItem(1007, "Bluetooth", R.drawable.ic_bluetooth_white));
        list.add(new ActionItem(1009, "Phone Boost", R.drawable.ic_boost));
        list.add(new ActionItem(1010, "Flashlight", R.drawable.ic_flash_on_white));
        list.add(new ActionItem(1011, "Settings", R.drawable.ic_settings));
        list.add(new ActionItem(1015, "Volume Up", R.drawable.ic_volume_up_white));
        list.add(new ActionItem(1016, "Volume Down", R.drawable.ic_volume_down));
        list.add(new ActionItem(1017, "Notifications", R.drawable.notification_bar));
        list.add(new ActionItem(1018, "Recent Apps", R.drawable.recent_apps));
        list.add(new ActionItem(1019, "Camera", R.drawable.ic_camera));
        list.add(new ActionItem(1020, "Hotspot", R.drawable.ic_hotspot));
        list.add(new ActionItem(1021, "Screenshot", R.drawable.ic_screenshot));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            list.add(new ActionItem(1022, "Power Off", R.drawable.ic_power_off));
        }
        list.add(new ActionItem(1014, "Favorites", R.drawable.ic_favourite));
        list.add(new ActionItem(1008, "Auto Rotate", R.drawable.ic_screen_rotation_white, 1));
        list.add(new ActionItem(1024, "Mobile Data", R.drawable.ic_mobile_data));
        list.add(new ActionItem(1025, "Contacts", R.drawable.ic_contacts));
        list.add(new ActionItem(1026, "Call Log", R.drawable.ic_call_log));
        list.add(new ActionItem(1012, "Sound Mode", R.drawable.ic_volume_up_white, 1));
        list.add(new ActionItem(1027, "Dial Pad", R.drawable.ic_dial_pad));
        list.add(new ActionItem(1029, "Back", R.drawable.ic_back));
        list.add(new ActionItem(1030, "Screen Light", R.drawable.ic_front_light));
        return list;
    }
}
