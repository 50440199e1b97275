package com.zalvarex.xmppmessenger;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Helpers shared by the chat screens.
 */
public class Utilities {

    /**
     * True when a service of this class runs in the app.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on the list, and the match is on the fully qualified class
        // name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
