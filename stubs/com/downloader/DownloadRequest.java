// Stand-in for PRDownloader's DownloadRequest (not the real library): downloads one URL over HTTP with
// HttpURLConnection on a background thread and reports to its listeners on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {

    private static final String TAG = "PRDownloaderStub";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnStartOrResumeListener startListener;
    private OnProgressListener progressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.startListener = listener;
        return this;
    }

    /** Accepted for the callers' chain; this stand-in has no pause, so it is never called. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    /** Accepted for the callers' chain; this stand-in has no cancel, so it is never called. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    /** Starts the download on a new background thread and returns its id. */
    public int start(OnDownloadListener listener) {
        // Ids come from a counter starting at 1, so every call gets a new id, even for the same
        // URL, folder and file name. PRDownloader instead derives the id from those three values.
        int id = NEXT_ID.getAndIncrement();
        if (startListener != null) {
            OnStartOrResumeListener l = startListener;
            mainHandler.post(l::onStartOrResume);
        }
        // Each request gets its own daemon thread with no queue or limit, unlike PRDownloader,
        // which runs downloads on its own executor.
        Thread worker = new Thread(() -> run(listener), "PRDownloaderStub-" + id);
        worker.setDaemon(true);
        worker.start();
        return id;
    }

    private void run(OnDownloadListener listener) {
        Error error;
        try {
            error = download();
        } catch (Exception e) {
            Log.w(TAG, "Download failed: " + url, e);
            error = new Error(0, String.valueOf(e));
        }
        if (listener == null) {
            return;
        }
        if (error == null) {
            mainHandler.post(listener::onDownloadComplete);
        } else {
            Error reported = error;
            mainHandler.post(() -> listener.onError(reported));
        }
    }

    /** Returns null on success, or the Error to report. */
    private Error download() throws IOException {
        if (url == null || dirPath == null || fileName == null) {
            return new Error(0, "Missing url, folder or file name");
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return new Error(0, "Cannot create folder " + dirPath);
        }
        File target = new File(dir, fileName);
        File part = new File(dir, fileName + ".part");

        PRDownloaderConfig config = PRDownloader.getConfig();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(config.getConnectTimeout());
            conn.setReadTimeout(config.getReadTimeout());
            conn.setInstanceFollowRedirects(true);

            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                return new Error(code, errorBody(conn));
            }

            long total = conn.getContentLengthLong();
            long current = 0;
            long lastReport = 0;
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        postProgress(current, total);
                    }
                }
            } catch (IOException e) {
                part.delete();
                throw e;
            }
            postProgress(current, total);

            if (target.exists() && !target.delete()) {
                part.delete();
                return new Error(0, "Cannot replace " + target);
            }
            if (!part.renameTo(target)) {
                part.delete();
                return new Error(0, "Cannot move download to " + target);
            }
            return null;
        } finally {
            conn.disconnect();
        }
    }

    private void postProgress(long current, long total) {
        OnProgressListener l = progressListener;
        if (l != null) {
            Progress progress = new Progress(current, total);
            mainHandler.post(() -> l.onProgress(progress));
        }
    }

    /** The server's error body (first 8 KB), else its status line. */
    private static String errorBody(HttpURLConnection conn) {
        String message = null;
        try (InputStream err = conn.getErrorStream()) {
            if (err != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while (bytes.size() < 8 * 1024 && (n = err.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                message = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
            }
        } catch (IOException ignored) {
            // fall back to the status line
        }
        if (message == null || message.isEmpty()) {
            try {
                message = conn.getResponseMessage();
            } catch (IOException ignored) {
                message = null;
            }
        }
        return message;
    }
}
