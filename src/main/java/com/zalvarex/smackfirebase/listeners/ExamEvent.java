package com.zalvarex.smackfirebase.listeners;

import com.zalvarex.smackfirebase.model.ExamItem;

/**
 * Events of one exam row: its state changed (e.g. its file was deleted), or its download started.
 */
public interface ExamEvent {

    /**
     * Both callbacks pass the affected row's item rather than its position.
     */
    void onUpdate(ExamItem examItem);

    void onStartDownload(ExamItem examItem);

}
