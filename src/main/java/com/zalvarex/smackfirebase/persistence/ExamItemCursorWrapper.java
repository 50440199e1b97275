package com.zalvarex.smackfirebase.persistence;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.zalvarex.smackfirebase.model.ExamItem;

public class ExamItemCursorWrapper extends CursorWrapper {

    public ExamItemCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public ExamItem getExamItem(){
        int persistId = getInt(getColumnIndex("infoUniqueId"));
        String grade = getString(getColumnIndex("grade"));
        String name = getString(getColumnIndex("examName"));
        String year = getString(getColumnIndex("year"));
        String session = getString(getColumnIndex("session"));
        long cheksum = getLong(getColumnIndex("checksum"));
        String numOfPages = getString(getColumnIndex("numOfPages"));
        String link = getString(getColumnIndex("link"));
        String status = getString(getColumnIndex("status"));
        // Fresh databases get readStatus from onCreate and older ones from onUpgrade, where rows
        // that existed before the column was added read as 0 from its default.
        int readStatus = getInt(getColumnIndex("readStatus"));


        ExamItem examItem  = new ExamItem(grade, name, year, session, cheksum, numOfPages, link);
        examItem.setPersistID(persistId);
        examItem.setStatus(status);
        examItem.setReadStatus(readStatus);
        return examItem;
    }
}
