// Stand-in for android-pdf-viewer's PDFView (not the real library): a plain View that draws nothing; load()
// counts the file's pages with Apache PDFBox and reports the starting page to the page change listener.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;

public class PDFView extends View {

    private static final String TAG = "PDFViewStub";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Bumped by every load(), so only the newest load reports. Touched on the main thread only. */
    private int loadGeneration;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Nothing is drawn by this stand-in, so there is no zoom to change. */
    public void fitToWidth(int page) {
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        /** Accepted for the callers' chain; this stand-in has no gestures. */
        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        /** Counts the pages on a background thread, then reports the starting page on the main thread. */
        public void load() {
            int generation = ++loadGeneration;
            File f = file;
            int page = defaultPage;
            OnPageChangeListener listener = onPageChangeListener;
            Thread worker = new Thread(() -> {
                int pageCount;
                try (PDDocument document = PDDocument.load(f)) {
                    pageCount = document.getNumberOfPages();
                } catch (Exception | LinkageError e) {
                    // No page error listener is set by the callers, so the failure is logged.
                    Log.e(TAG, "Cannot read PDF " + f, e);
                    return;
                }
                int shown = Math.max(0, Math.min(page, pageCount - 1));
                mainHandler.post(() -> {
                    if (generation != loadGeneration) {
                        return;
                    }
                    if (listener != null) {
                        listener.onPageChanged(shown, pageCount);
                    }
                });
            }, "PDFViewStub-load");
            worker.setDaemon(true);
            worker.start();
        }
    }
}
