package com.renrolin.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Reads and switches the Bluetooth radio. Devices without Bluetooth read as off and ignore the
 * switch.
 */
public class BlueToothController {
    private final BluetoothAdapter adapter;

    public BlueToothController(Context context) {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        if (adapter != null) {
            if (enabled) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }
}
