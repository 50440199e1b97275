package com.zalvarex.smackfirebase.persistence;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.zalvarex.smackfirebase.model.ExamInfo;

/**
 * Maps a row of any of the BREVET, GS, LS, SE or HL tables to an ExamInfo. All five tables share
 * the same columns.
 */
public class ExamInfoCursorWrapper extends CursorWrapper {
    public ExamInfoCursorWrapper(Cursor cursor) {
        super(cursor);
    }


    /**
     * Reads the current cursor row. Size comes back as a double because these tables declare it
     * REAL.
     */
    public ExamInfo getExamInfo() {
        String examName = getString(getColumnIndex("examName"));
        int persist_id = getInt(getColumnIndex("infoUniqueId"));
        double size = getDouble(getColumnIndex("size"));
        String status = getString(getColumnIndex("status"));

        ExamInfo examInfo = new ExamInfo(examName, size, status);
        examInfo.setPersistID(persist_id);
        return examInfo;
    }
}
