/*
 * Reads and writes the category and ebook tables through one writable SQLite database, taken from
 * DatabaseBackend when the single shared instance is first built. Reads query a whole table and
 * walk the cursor through a wrapper that turns each row into an EbookItem or Ebook, closing it in
 * a finally block. The lookups by category id, by name and the existence check then filter that
 * full list in memory. Writes build their ContentValues through EbookItem, so a category must be
 * inserted with addCategory before its ebooks, whose rows take the returned id.
 */
package com.zalvarex.smackfirebase.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalvarex.smackfirebase.persistence.CategoryCursorWrapper;
import com.zalvarex.smackfirebase.persistence.DatabaseBackend;
import com.zalvarex.smackfirebase.persistence.EbookCursorWrapper;

import java.util.ArrayList;
import java.util.List;

public class EbookItemModel {

    private static final String TAG = "EbookItemModel";

    /**
     * Kept in a static field, so every caller shares one instance and one database handle.
     */
    private static EbookItemModel sEbookItemModel;

    private SQLiteDatabase mDatabase;

    /**
     * Only the context given on the first call opens the database; contexts passed on later calls
     * are ignored.
     */
    public static EbookItemModel get(Context context) {

        if ( sEbookItemModel == null ) {  //if model doesn't exist
            sEbookItemModel = new EbookItemModel(context);
        }

        return sEbookItemModel;

    }

    private EbookItemModel(Context context) {

        mDatabase = DatabaseBackend.getInstance(context).getWritableDatabase();

    }

    /**
     * A null whereClause with null args returns every row; the caller owns the returned wrapper
     * and must close it.
     */
    private CategoryCursorWrapper queryCategory(String whereClause, String[] whereArgs) {

        Cursor cursor = mDatabase.query(
                EbookItem.CATEGORY_TABLE_NAME,
                null,   //COlUMNS - null selects all
                whereClause,
                whereArgs,
                null,   //groupBy
                null,   //having
                null    //orderBy
        );

        return new CategoryCursorWrapper(cursor);

    }

    private EbookCursorWrapper queryEbook(String whereClause, String[] whereArgs) {

        Cursor cursor = mDatabase.query(
                EbookItem.EBOOK_TABLE_NAME,
                null,   //COlUMNS - null selects all
                whereClause,
                whereArgs,
                null,   //groupBy
                null,   //having
                null    //orderBy
        );

        return new EbookCursorWrapper(cursor);

    }

    public List<EbookItem> getCategories() {

        List<EbookItem> categories = new ArrayList<>();

        CategoryCursorWrapper cursor = queryCategory(null, null);

        try {
            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop
            // never runs and an empty list is returned.
            cursor.moveToFirst();
            while ( !cursor.isAfterLast() ) {
                categories.add(cursor.getCategoryItem());
                cursor.moveToNext();
            }
        }
        finally {
            cursor.close();
        }

        return categories;

    }

    public List<Ebook> getEbooks() {

        List<Ebook> ebooks = new ArrayList<>();

        EbookCursorWrapper cursor = queryEbook(null, null);

        try {
            // Same walk as getCategories; the finally block releases the cursor even if converting
            // a row throws.
            cursor.moveToFirst();
            while ( !cursor.isAfterLast() ) {
                ebooks.add(cursor.getEbook());
                cursor.moveToNext();
            }
        }
        finally {
            cursor.close();
        }

        return ebooks;

    }

    public List<Ebook> getEbookByCategoryId(int id) {

        // Reads every ebook row, then keeps those whose category id equals id; no match yields an
        // empty list, never null.
        List<Ebook> ebooks = getEbooks();
        List<Ebook> returnedEbooks = new ArrayList<>();

        for ( int i = 0 ; i < ebooks.size() ; i++ ) {
            if ( ebooks.get(i).getCategoryID() == id )
                returnedEbooks.add(ebooks.get(i));
        }

        return returnedEbooks;

    }

    /**
     * Returns the first ebook in category catId whose name equals name exactly (case-sensitive),
     * or null when none matches.
     */
    public Ebook getEbookByCategoryAndName(int catId, String name) {

        List<Ebook> ebooks = getEbookByCategoryId(catId);

        for ( int i = 0 ; i < ebooks.size() ; i++ ) {
            if ( ebooks.get(i).getName().equals(name) )
                return ebooks.get(i);
        }

        return null;

    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails; addEbook
     * expects this id as its categoryID.
     */
    public long addCategory(EbookItem item) {

        ContentValues categoryValues = item.getCategoryContentValues();

        return mDatabase.insert(EbookItem.CATEGORY_TABLE_NAME, null, categoryValues);

    }

    /**
     * The categoryID argument is expected to be the id that addCategory returned.
     */
    public boolean addEbook(EbookItem item, long categoryID, Ebook ebook) {

        ContentValues ebookValues = item.getEbookContentValues(categoryID, ebook);
        // insert returns -1 on failure, which is the only case mapped to false.
        long retID = mDatabase.insert(EbookItem.EBOOK_TABLE_NAME, null, ebookValues);

        return retID != -1;

    }

    /**
     * The category string only builds a throwaway EbookItem for its ContentValues helper. The
     * stored category id comes from ebook.getCategoryID(), and the row is matched by the ebook's
     * persistID against the unique id column. A null ebook returns false without touching the
     * database.
     */
    public boolean updateEbookItem(String category, Ebook ebook) {

        EbookItem item = new EbookItem(category);

        if (ebook != null) {
            ContentValues values = item.getEbookContentValues(ebook.getCategoryID(), ebook);

            Log.d(TAG, "Value : " + values);
            Log.d(TAG, "Unique ID : " + ebook.getPersistID());

            int ret = mDatabase.update(
                    EbookItem.EBOOK_TABLE_NAME,
                    values,
                    EbookItem.EbookCols.EBOOK_ITEM_UNIQUE_ID + "=?",
                    new String[]{String.valueOf(ebook.getPersistID())}
            );

            Log.d(TAG, "Return : " + ret);

            // update returns the number of rows changed, so only a matched row counts as success.
            if (ret > 0) {
                Log.d(TAG, "Ebook Item updated successfully");
                return true;
            } else {
                Log.d(TAG, "Could not update Ebook Item");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Searches across every category, so a name present under any category returns true; the
     * comparison is exact.
     */
    public boolean exists(String name) {

        List<Ebook> ebooks = getEbooks();

        for ( Ebook ebook : ebooks ) {
            if ( ebook.getName().equals(name) )
                return true;
        }

        return false;

    }

}
