/*
 * Turns the current row of a categoryitems cursor into an EbookItem, copying the row id, category
 * name and book count, so the cursor must already be positioned on a row.
 */
package com.zalvarex.smackfirebase.persistence;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.zalvarex.smackfirebase.model.EbookItem;

public class CategoryCursorWrapper extends CursorWrapper {

    public CategoryCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public EbookItem getCategoryItem(){
        int persistId = getInt(getColumnIndex("categoryUniqueId"));
        String name = getString(getColumnIndex("category"));
        int size = getInt(getColumnIndex("numOfBooks"));

        // The category name goes to the constructor, and the id and book count are set afterwards.
        EbookItem ebookCategoryItem  = new EbookItem(name);
        ebookCategoryItem.setPersistID(persistId);
        ebookCategoryItem.setSize(size);
        return ebookCategoryItem;
    }
}
