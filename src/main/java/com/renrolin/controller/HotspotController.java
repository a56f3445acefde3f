package com.renrolin.controller;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Whether the Wi-Fi hotspot is on. The platform keeps that call hidden, so it is reached by
 * reflection; where it cannot be reached the hotspot reads as off.
 */
public class HotspotController {

    public static boolean isHotspotOn(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifiManager);
        } catch (Throwable e) {
            return false;
        }
    }
}
