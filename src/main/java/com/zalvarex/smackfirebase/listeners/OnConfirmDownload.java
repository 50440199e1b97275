package com.zalvarex.smackfirebase.listeners;

/**
 * Callback fired when the user agrees to download an exam session that is not downloaded yet.
 */
public interface OnConfirmDownload {

    /**
     * Names the download by exam name and session, not by a single item.
     */
    void doDownload(String exam_name, String session);

}
