/*
 * Drives PermissionDialogActivity and AdsActivity through Robolectric and checks which activity or
 * settings screen each user choice starts. A prompt is launched with an integer PERMISSION_TYPE
 * extra: 1 for device admin, 2 for accessibility. Its dialog is fetched as the latest one shown,
 * and its buttons are clicked directly. The main looper is idled before finish checks, so work
 * posted by a click or by ad loading has run.
 */
package com.renrolin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.appz.assistive.touch.R;
import com.renrolin.ads.AdsActivity;
import com.renrolin.easytouch.DeviceAdminActivity;
import com.renrolin.service.EasyTouchDeviceAdminReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permission prompts (device admin, accessibility) and the ad screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionAndAdsTest {

    /**
     * Runs the activity through create, start and resume, so the dialog it shows is available from
     * ShadowDialog.
     */
    private static Activity prompt(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionDialogActivity.class).putExtra("PERMISSION_TYPE", type);
        return Robolectric.buildActivity(PermissionDialogActivity.class, intent).setup().get();
    }

    @Test
    public void deviceAdminPromptAsksTheSystemForTheAdminReceiver() {
        Activity activity = prompt(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_upgrade_account)).getText().toString().startsWith("Device Administrator"));
        dialog.findViewById(R.id.btn_upgrade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Robolectric records started activities instead of launching them, and the next one
        // recorded here must be DeviceAdminActivity.
        Intent admin = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceAdminActivity.class.getName(), admin.getComponent().getClassName());

        // Builds DeviceAdminActivity from the recorded intent, as the system would. The test then
        // checks that it asks to add the EasyTouch admin receiver and that it finishes.
        Activity adminActivity = Robolectric.buildActivity(DeviceAdminActivity.class, admin).setup().get();
        Intent request = shadowOf(adminActivity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(new ComponentName(adminActivity, EasyTouchDeviceAdminReceiver.class),
                request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertTrue(adminActivity.isFinishing());
    }

    @Test
    public void accessibilityPromptOpensAccessibilitySettingsOrCancels() {
        Activity activity = prompt(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_upgrade).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A second prompt checks the cancel path, which must finish without starting anything.
        Activity cancelled = prompt(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }

    @Test
    public void adScreenClosesWhenNoAdComes() {
        Activity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
        // Lets posted main-thread work run, such as an ad load failure reported through the main
        // looper, before checking that the screen closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
