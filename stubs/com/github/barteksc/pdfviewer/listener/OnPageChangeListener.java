// Stand-in for android-pdf-viewer's page change listener interface (not the real library): zero-based page and page count.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
