/*
 * Opens the system screen that grants device-admin rights to EasyTouchDeviceAdminReceiver, with
 * the app's explanation text, and closes straight away.
 */
package com.renrolin.easytouch;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.appz.assistive.touch.R;
import com.renrolin.service.EasyTouchDeviceAdminReceiver;

/**
 * Asks the system to make EasyTouchDeviceAdminReceiver a device admin (needed to lock the
 * screen), then closes.
 */
public class DeviceAdminActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(this, EasyTouchDeviceAdminReceiver.class));
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.msg_device_admin));
        startActivity(intent);
        // Finishing at once means this activity never sees the user's answer; the lock action
        // checks isAdminActive each time instead.
        finish();
    }
}
