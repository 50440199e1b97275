package com.zalvarex.smackfirebase.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.zalvarex.smackfirebase.listeners.OnCheckInternetConnectivity;
import com.zalvarex.smackfirebase.listeners.OnDownloadEventListener;
import com.zalvarex.smackfirebase.persistence.LocalStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Downloads one URL per execute into the app's files directory and reports to static listeners.
 * The listeners and position are shared by every instance, so they describe the most recently
 * started download.
 */
public class DownloadFile extends AsyncTask<String, Integer, String> {

    /**
     * This class will download a file from a given URL string.
     * The files will go to the app's internal files directory.
     */

    private Context context;
    private PowerManager.WakeLock mWakeLock;
    private String fileName;
    private String path;
    public static OnDownloadEventListener onDownloadEventListener;
    /**
     * Index of the item being downloaded, passed back in every listener callback. Set it before
     * execute.
     */
    public static int position = -1;
    /**
     * True only for an instance made by the two-argument constructor. In that mode the download
     * is a connectivity probe, and the result goes to onCheckInternetConnectivity instead of the
     * download listener.
     */
    public boolean isCheckingInternet;
    public static OnCheckInternetConnectivity onCheckInternetConnectivity;
    LocalStorage localStorage;
    Timer progressTimer;

    int previousProgress = 0, currentProgress = 0;

    /**
     * The stall timer ticks once a second, so 60 unchanged ticks report an error after about a
     * minute without progress.
     */
    int numOfTries = 60, currentTriesCount = 0;



    public DownloadFile(Context context, String fileName) {

        this.context = context;
        this.fileName = fileName;
        // This constructor creates no Timer, so onPreExecute makes one before onPostExecute
        // cancels it.
        isCheckingInternet = true;
        String absolutePath = context.getFilesDir().getAbsolutePath();
        localStorage = new LocalStorage(this.context);

        File filePath = new File(absolutePath);

        // Create directory for all write and read functions
        if (filePath.exists() || filePath.mkdirs()) {
            this.path = filePath.getAbsolutePath();
        }
    }

    public DownloadFile(Context context, String subFolder, String fileName) {

        this.context = context;
        this.fileName = fileName;
        isCheckingInternet = false;
        String absolutePath = context.getFilesDir().getAbsolutePath();
        localStorage = new LocalStorage(this.context);

        // Matches the path ShowEbooksActivity opens, filesDir/Ebooks/<subFolder>/<fileName>.
        File filePath = new File(absolutePath+"/Ebooks/"+subFolder);

        // Create directory for all write and read functions
        if (filePath.exists() || filePath.mkdirs()) {
            this.path = filePath.getAbsolutePath();
        }

        progressTimer = new Timer();
    }

    public DownloadFile(Context context, String level, String className, String fileName) {

        this.context = context;
        this.fileName = fileName;
        isCheckingInternet = false;
        localStorage = new LocalStorage(this.context);
        String absolutePath = context.getFilesDir().getAbsolutePath();
        // The grade folder comes from the grade stored in LocalStorage. The five-argument
        // constructor takes it explicitly instead.
        File filePath = new File(absolutePath+"/"+localStorage.loadGrade()+"/"+level+"/"+className);

        // Create directory for all write and read functions
        if (filePath.exists() || filePath.mkdirs()) {
            this.path = filePath.getAbsolutePath();
        }
        progressTimer = new Timer();
    }

    public DownloadFile(Context context, String level, String gradeName, String className, String fileName) {

        this.context = context;
        this.fileName = fileName;
        isCheckingInternet = false;
        localStorage = new LocalStorage(this.context);
        String absolutePath = context.getFilesDir().getAbsolutePath();

        File filePath = new File(absolutePath+"/"+gradeName+"/"+level+"/"+className);

        // Create directory for all write and read functions
        if (filePath.exists() || filePath.mkdirs()) {
            this.path = filePath.getAbsolutePath();
        }

        progressTimer = new Timer();
    }

    @Override
    protected String doInBackground(String... stringUrls) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        HttpURLConnection httpURLConnection = null;

        try {

            URL url = new URL(stringUrls[0]);
            httpURLConnection = (HttpURLConnection) url.openConnection();

            httpURLConnection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file

            if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Returning a message makes onPostExecute report an error. Checking the code first
                // keeps an error page from being saved as the file.
                return "Server returned HTTP " + httpURLConnection.getResponseCode()
                        + " " + httpURLConnection.getResponseMessage();
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length

            int fileLength = httpURLConnection.getContentLength();

            inputStream = httpURLConnection.getInputStream();
            // If the directory could not be created, path stays null and the target becomes
            // "null/<fileName>", which fails and is returned as an error string.
            outputStream = new FileOutputStream(path+"/"+fileName);

            byte data[] = new byte[4096];
            long total = 0;
            int count;

            while ((count = inputStream.read(data)) != -1) {
                // allow canceling the task
                if (isCancelled()) {
                    inputStream.close();
                    // A cancelled task skips onPostExecute; onCancelled releases the wake lock and
                    // stops the timer.
                    return null;
                }

                total += count;

                // publishing the progress...
                if (fileLength > 0) {
                    // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                } else {
                    // unknown length: the stall check follows the bytes received
                    currentProgress = (int) total;
                }

                outputStream.write(data, 0, count);
            }

        } catch (Exception e) {
            return e.toString();
        } finally {

            try {
                if (outputStream != null) {
                    outputStream.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }

            } catch (IOException ignored) {

            }

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        // Null means success to onPostExecute.
        return null;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // onDownloadEventListener is called even in probe mode, so it must be non-null for every
        // instance.
        onDownloadEventListener.onStartDownload(position);

        // Keep the CPU awake while downloading
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName());
        // Timeout releases the lock after 20 minutes even if the task never finishes.
        mWakeLock.acquire(20*60*1000L /* 20 minutes*/);

        if (progressTimer == null) {
            progressTimer = new Timer();
        }

        if (!isCheckingInternet) {
            // report an error when the progress stays unchanged for numOfTries checks
            progressTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    Log.d("Progress", "Previous progress : "+previousProgress+"--- Current Progress : "+currentProgress);
                    // Runs on the Timer thread and reads currentProgress written on the UI thread,
                    // or, for an unknown content length, the byte count written while reading.
                    if (previousProgress == currentProgress) {
                        currentTriesCount++;
                    } else {
                        currentTriesCount = 0;
                    }

                    if (currentTriesCount == numOfTries) {
                        Log.d("Download", "Stuck, downloading failed...");
                        onDownloadEventListener.onDownloadError(position, "Disconnected from internet!");
                        // The download itself keeps running. Only the stall check stops, so a
                        // later onPostExecute can still report finish or a second error.
                        progressTimer.cancel();
                    }
                    Log.d("Download", "Number of tries ..." + currentTriesCount);
                    previousProgress = currentProgress;
                }
            }, 100, 1000);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (!isCheckingInternet) {
            onDownloadEventListener.onDownloadProgress(position, progress[0]);
            currentProgress = progress[0];
        }
    }

    @Override
    protected void onPostExecute(String result) {

        // Paired with the acquire in onPreExecute, unless the 20-minute timeout already
        // released the lock.
        if (mWakeLock.isHeld()) mWakeLock.release();
        progressTimer.cancel();

        if (result != null) {
            if (!isCheckingInternet)
                onDownloadEventListener.onDownloadError(position, result);
            else
                onCheckInternetConnectivity.onCheckComplete(false);
        } else {
            if (!isCheckingInternet)
                onDownloadEventListener.onDownloadFinished(position);
            else
                onCheckInternetConnectivity.onCheckComplete(true);
        }
    }

    @Override
    protected void onCancelled(String result) {
        if (mWakeLock.isHeld()) mWakeLock.release();
        progressTimer.cancel();
    }
}
