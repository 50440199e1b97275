/*
 * Static helpers that show a short toast and hold one SharedPreferences reference shared app-wide.
 */
package com.zalvarex.smackfirebase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class Helpers {
    public static SharedPreferences mPrefs;
    /**
     * Toast needs a thread with a Looper, usually the UI thread.
     */
    public static void showToast(Context context , String s){
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

}
