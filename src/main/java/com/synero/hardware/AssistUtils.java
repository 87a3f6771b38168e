/*
 * Reads and writes the global ADB-enabled setting through the context's content resolver, storing
 * 1 for on and 0 for off; both methods return false on a null context or on any exception.
 */
package com.synero.hardware;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public final class AssistUtils {

    private static final String TAG = "AssistUtils";
    private static final String ADB_ENABLED = Settings.Global.ADB_ENABLED;

    /**
     * Returns the result of Settings.Global.putInt; a SecurityException or any other failure is
     * printed and reported as false.
     */
    public static boolean setADBEnabled(Context ctx, boolean enabled) {
        if (ctx == null) {
            return false;
        }

        ContentResolver resolver = ctx.getContentResolver();
        try {
            return Settings.Global.putInt(resolver, ADB_ENABLED, enabled ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isADBEnabled(Context ctx) {
        if (ctx == null) {
            return false;
        }

        ContentResolver resolver = ctx.getContentResolver();
        try {
            // A missing setting reads as 0, so it reports disabled rather than throwing.
            int value = Settings.Global.getInt(resolver, ADB_ENABLED, 0);
            Log.e(TAG, "isADBEnabled value = " + value);
            return value != 0;
        } catch (Exception e) {
            return false;
        }
    }

}
