/*
 * Sets up process-wide state as the Application attaches: multidex first, then the PRDownloader
 * singleton with 30000 read and connect timeouts, before any activity runs.
 */
package com.zalvarex.smackfirebase.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

public class AppController extends Application {
    public static final String TAG = "AppController";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d(TAG, "Installing multidex ...");
        // Installed first so that classes kept outside the main dex file can load for the calls
        // that follow.
        MultiDex.install(this);

        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(30_000)
                .setConnectTimeout(30_000)
                .build();
        // getApplicationContext() is still null here; the application itself has its base now.
        PRDownloader.initialize(this, config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


}
