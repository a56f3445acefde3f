package com.renrolin.utils;

import android.content.Context;
import android.content.Intent;

import com.renrolin.service.EasyTouchService;

/**
 * Turns the floating button on or off by sending EasyTouchService its start or stop action.
 */
public class ServiceUtils {

    public static void setEnabledFilter(Context context, boolean enabled) {
        Intent intent = new Intent(context, EasyTouchService.class);
        intent.setAction(enabled ? EasyTouchService.ACTION_START : EasyTouchService.ACTION_STOP);
        context.startService(intent);
    }
}
