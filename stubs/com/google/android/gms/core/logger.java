// Stand-in for the obfuscated logger class in Google Play services: it only logs one line.

package com.google.android.gms.core;

import android.content.Context;
import android.util.Log;

/**
 * Named in lower case as the app refers to it.
 */
public class logger {

    private static final String TAG = "logger";

    private logger() {
    }

    public static void c(Context context) {
        Log.d(TAG, "c() called");
    }
}
