package com.renrolin.service;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin receiver the lock action needs (policy: force-lock); the platform's handling
 * is enough.
 */
public class EasyTouchDeviceAdminReceiver extends DeviceAdminReceiver {
}
