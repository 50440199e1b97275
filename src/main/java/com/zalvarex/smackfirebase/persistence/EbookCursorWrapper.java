package com.zalvarex.smackfirebase.persistence;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.zalvarex.smackfirebase.model.Ebook;

public class EbookCursorWrapper extends CursorWrapper {

    public EbookCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * Call this only after moving the cursor onto a row, for example inside a moveToNext loop.
     */
    public Ebook getEbook(){
        int persistId = getInt(getColumnIndex("ebookUniqueId"));
        String name = getString(getColumnIndex("name"));
        long numOfPages = getLong(getColumnIndex("numOfPages"));
        String size = getString(getColumnIndex("size"));
        String url = getString(getColumnIndex("url"));
        long catgoryID = getLong(getColumnIndex("categoryId"));
        String status = getString(getColumnIndex("status"));

        Ebook ebook = new Ebook(name, numOfPages, size, url);
        ebook.setPersistID(persistId);
        ebook.setCategoryID(catgoryID);
        ebook.setStatus(status);
        return ebook;
    }
}
