// Stand-in for android-pdf-viewer's render listener interface (not the real library): told the page count after the first render.
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {

    void onInitiallyRendered(int nbPages);
}
