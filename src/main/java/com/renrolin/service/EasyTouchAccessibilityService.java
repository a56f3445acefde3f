package com.renrolin.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Runs the global actions only an accessibility service may run: back, recent apps,
 * notifications, power dialog and screenshot. instance is set while the user has it turned on.
 */
public class EasyTouchAccessibilityService extends AccessibilityService {
    public static EasyTouchAccessibilityService instance;

    @Override
    protected void onServiceConnected() {
        instance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
