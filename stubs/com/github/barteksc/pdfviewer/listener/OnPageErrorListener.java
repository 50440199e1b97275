// Stand-in for android-pdf-viewer's page error listener interface (not the real library): a page that could not be shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {

    void onPageError(int page, Throwable t);
}
