/*
 * Android service that, once started with a user id in the "me" extra, runs a background thread
 * with its own Looper, records itself as the static instance and starts the ban watch in
 * ChatBackgroundRunning. As the UserStateListener, it starts the user download whenever the
 * reported state is not banned. Bound clients reach it through LocalBinder. START_STICKY lets the
 * system restart it, but a restart with a null intent does not call start.
 */
package com.zalvarex.xmppmessenger.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.zalvarex.xmppmessenger.listeners.UserStateListener;

public class ChatService extends Service implements UserStateListener {

    public class LocalBinder extends Binder {
        public ChatService getService()
        {
            return ChatService.this;
        }
    }

    private boolean mActive;
    private Handler mHandler;
    private Thread mThread;
    /**
     * Static so other components can reach the service through getInstance; it stays null until
     * init runs on the worker thread.
     */
    private static ChatService mChatService;
    /**
     * Static and created only once, so it outlives a single service instance and keeps the context
     * of the first ChatService that created it.
     */
    private static ChatBackgroundRunning mChatBackgroundRunning;
    String mUid;
    private static final String TAG = "ChatService";
    private final IBinder binder = new LocalBinder();

    public static ChatService getInstance() {
        return mChatService;
    }

    private void init(String uid) {
        Log.d(TAG, "init().");
        mChatService = this;
        mUid = uid;
        runChatBackgroundRunning(uid);
    }

    public void runChatBackgroundRunning(String uid)
    {
        if (mChatBackgroundRunning == null){
            mChatBackgroundRunning = new ChatBackgroundRunning(this);
        }
        mChatBackgroundRunning.getIsBanned(uid);
    }

    public static ChatBackgroundRunning getmChatBackgroundRunning() {
        return mChatBackgroundRunning;
    }

    public ChatService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand().");
        if (intent != null) {
            start(intent.getStringExtra("me"));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Service is destroyed...");
        stop();
    }

    /**
     * mActive stops repeated start commands from spawning another thread until stop clears it.
     */
    public void start(String me) {
        Log.d(TAG, "Service start function called. mActive : " + mActive);
        if(!mActive) {
            mActive = true;
            if (mThread == null || !mThread.isAlive()) {
                mThread = new Thread(() -> {
                    // prepare must come before new Handler(), which binds to this thread's looper;
                    // loop then blocks and keeps the thread alive until stop quits the looper.
                    Looper.prepare();
                    mHandler = new Handler();
                    init(me);
                    Looper.loop();
                });
                mThread.start();
            }
        }
    }

    /**
     * Clears the flag so a later start can run again, and quits the old thread's looper so that
     * thread ends.
     */
    public void stop() {
        Log.d(TAG, "stop()");
        mActive = false;
        if (mHandler != null) mHandler.getLooper().quit();
        stopSelf();
    }

    @Override
    public void isBanned(boolean banned) {
        Log.d(TAG, "User is banned " + banned);
        // Only a not-banned state loads users; mUid was set in init before the ban watch began, so
        // it is available here.
        if (!banned)
            mChatBackgroundRunning.getUsersFromFirebase(mUid);
    }
}
