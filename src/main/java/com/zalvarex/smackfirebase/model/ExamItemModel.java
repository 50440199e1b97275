/*
 * Reads and writes exam item rows in the examitems table of the shared DatabaseBackend database,
 * through one lazily created instance. Every query loads the whole table via getExamItems, which
 * splits rows into two language groups by whether the name contains "Frn". The other methods then
 * filter that list in memory by grade, name, session, year, page count or download status. The add
 * methods skip the insert when a matching row already exists. updateExamItem strips and re-adds
 * the language suffix so it can find the stored row by grade, name, year and session before
 * rewriting its status fields.
 */
package com.zalvarex.smackfirebase.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalvarex.smackfirebase.persistence.DatabaseBackend;
import com.zalvarex.smackfirebase.persistence.ExamItemCursorWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExamItemModel {

    private static final String TAG = "ExamItemModel";

    private static ExamItemModel sExamItemModel;

    private SQLiteDatabase mDatabase;

    /**
     * Outcome of addUpdatedExamItem: the insert failed, the row was inserted, or a matching row
     * was already present.
     */
    public enum Status {
        FAILED, SUCCESS, EXISTS
    }

    /**
     * Static, so it holds the result of the latest addUpdatedExamItem call for all callers, and it
     * is null before the first call.
     */
    public static Status status;

    public static ExamItemModel get(Context context) {

        if ( sExamItemModel == null ) {        //if model doesn't exist
            sExamItemModel = new ExamItemModel(context);
        }

        return sExamItemModel;

    }

    private ExamItemModel(Context context) {

        mDatabase = DatabaseBackend.getInstance(context).getWritableDatabase();

    }

    /**
     * Reads every column of examitems; a null whereClause returns all rows.
     */
    private ExamItemCursorWrapper queryExamItem(String whereClause, String[] whereArgs) {

        Cursor cursor = mDatabase.query(
                "examitems",
                null,   //COlUMNS - null selects all
                whereClause,
                whereArgs,
                null,   //groupBy
                null,   //having
                null    //orderBy
        );

        return new ExamItemCursorWrapper(cursor);

    }

    public List<ExamItem> getExamItems(String language) {

        Log.d(TAG, "Language : " + language);

        List<ExamItem> examItems = new ArrayList<>();

        ExamItemCursorWrapper cursor = queryExamItem(null, null);

        try {
            cursor.moveToFirst();
            while ( !cursor.isAfterLast() ) {
                examItems.add(cursor.getExamItem());
                cursor.moveToNext();
            }
        }
        finally {
            cursor.close();
        }

        // Language group split: an empty language keeps names without "Frn", and any non-empty
        // value keeps names containing it, whatever the value itself is.
        if ( language.isEmpty() ) {
            List<ExamItem> tempExamItems = new ArrayList<>();
            Iterator<ExamItem> examItemIterator = examItems.iterator();

            for ( ; examItemIterator.hasNext(); ) {
                ExamItem examItem = examItemIterator.next();

                if ( !examItem.getName().contains("Frn") )
                    tempExamItems.add(examItem);
            }

            examItems = tempExamItems;

        }
        else {
            List<ExamItem> tempExamItems = new ArrayList<>();
            Iterator<ExamItem> examItemIterator = examItems.iterator();

            for ( ; examItemIterator.hasNext(); ) {
                ExamItem examItem = examItemIterator.next();

                if ( examItem.getName().contains("Frn") )
                    tempExamItems.add(examItem);
            }

            examItems = tempExamItems;
            Log.d(TAG, "Exam Items size : " + examItems.size());

        }

        return examItems;

    }

    /**
     * Session match is exact string equality on the already language-filtered list; an empty list
     * is returned when nothing matches.
     */
    public List<ExamItem> getExamItemsBySession(String session, String language) {

        List<ExamItem> examItems = getExamItems(language);
        List<ExamItem> itemList = new ArrayList<>();

        for ( ExamItem mItem : examItems ) {
            if ( mItem.getSession().equals(session) )
                itemList.add(mItem);
        }

        return itemList;

    }

    public List<ExamItem> getExamItemsByGradeNameSession(String grade, String name, String session, String language) {

        List<ExamItem> examItems = getExamItems(language);
        List<ExamItem> itemList = new ArrayList<>();

        for ( ExamItem mItem : examItems ) {
            if ( mItem.getGrade().equals(grade) && mItem.getName().equals(name) && mItem.getSession().equals(session) )
                itemList.add(mItem);
        }

        return itemList;

    }

    public List<ExamItem> getDownloadableExamItems(String grade, String name, String session, String language) {

        List<ExamItem> examItems = getExamItems(language);
        List<ExamItem> itemList = new ArrayList<>();

        for ( ExamItem mItem : examItems ) {
            if ( mItem.getGrade().equals(grade) && mItem.getName().equals(name) && mItem.getSession().equals(session)) {
                // Page counts are compared as text, so only the literal "0" is excluded; a value
                // such as "00" or "" still passes.
                if (!mItem.getNumOfPages().equals("0"))
                    itemList.add(mItem);
            }
        }

        return itemList;

    }

    public List<ExamItem> getDownloadedExamItems(String grade, String name, String session, String language) {

        List<ExamItem> examItems = getExamItems(language);
        List<ExamItem> itemList = new ArrayList<>();

        for ( ExamItem mItem : examItems ) {
            // Status must equal "DOWNLOADED" exactly, case included, in addition to the grade,
            // name and session match.
            if ( mItem.getStatus().equals("DOWNLOADED") && mItem.getGrade().equals(grade) && mItem.getName().equals(name) && mItem.getSession().equals(session)) {
                itemList.add(mItem);
            }
        }

        return itemList;

    }

    /**
     * Returns the first row matching grade, year, session and a name equal to name plus language,
     * or null. With name "Math" and language "Frn" it matches the stored "MathFrn"; with language
     * "" it matches "Math".
     */
    public ExamItem getExamItemsByGradeNameYearSession(String grade, String name, String year, String session, String language) {

        List<ExamItem> examItems = getExamItems(language);

        ExamItem resultExamItem = null;
        Iterator<ExamItem> examItemIterator = examItems.iterator();

        for ( ; examItemIterator.hasNext(); ) {

            ExamItem mItem = examItemIterator.next();

            Log.d(TAG, "mItem.getName()=" + mItem.getName() + ", name = " + name);

            if ( mItem.getGrade().equals(grade) && mItem.getName().equals(name + language) && mItem.getYear().equals(year) && mItem.getSession().equals(session) ) {
                resultExamItem = mItem;
                break;
            }

        }

        return resultExamItem;

    }

    /**
     * The item's name already carries the language suffix, as stored names do; the duplicate
     * check compares it as given, and a duplicate counts as success.
     */
    public boolean addExamItem(ExamItem examItem, String language) {

        List<ExamItem> examItems = getExamItems(language);

        // A duplicate needs grade, name, year and session all equal, and only rows in the item's
        // language group are compared.
        for ( ExamItem mItem : examItems ) {
            if ( mItem.getGrade().equals(examItem.getGrade()) && mItem.getName().equals(examItem.getName()) && mItem.getYear().equals(examItem.getYear()) && mItem.getSession().equals(examItem.getSession()) )
                return true;
        }

        ContentValues examItemValues = examItem.getContentValues();
        // insert returns -1 on failure, which is the only result mapped to false.
        long retID = mDatabase.insert("examitems", null, examItemValues);

        return retID != -1;

    }

    /**
     * Unlike addExamItem, the lookup appends language to the item's name, so name "Math" with
     * language "Frn" looks for a stored "MathFrn". When that lookup returns null the row is
     * inserted from the item's own ContentValues.
     */
    public Status addUpdatedExamItem(ExamItem examItem, String language) {

        // Values are built before the lookup, from the item exactly as it was passed in.
        ContentValues examItemValues = examItem.getContentValues();

        ExamItem rExamItem = getExamItemsByGradeNameYearSession(examItem.getGrade(), examItem.getName(), examItem.getYear(), examItem.getSession(), language);
        if ( rExamItem == null ) {
            if ( mDatabase.insert("examitems", null, examItemValues) == -1 )
                status = Status.FAILED;
            else
                status = Status.SUCCESS;
        }
        else {
            status = Status.EXISTS;
        }

        return status;

    }

    public boolean updateExamItem(ExamItem item, String language) {

        // contains matches anywhere in the name, but the last three characters are cut, so
        // "MathFrn" becomes "Math"; the caller's item is changed in place.
        if ( item.getName().contains("Frn") )
            item.setName(item.getName().substring(0, item.getName().length() - 3));

        // The lookup appends language again, so "Math" with language "Frn" finds the stored
        // "MathFrn".
        ExamItem mItem = getExamItemsByGradeNameYearSession(item.getGrade(), item.getName(), item.getYear(), item.getSession(), language);


        if ( mItem != null ) {

            // Only status and read status are copied onto the stored row; its other fields keep
            // their stored values.
            mItem.setStatus(item.getStatus());
            mItem.setReadStatus(item.getReadStatus());

            ContentValues values = mItem.getContentValues();


            // The row is matched on the infoUniqueId column using the stored row's persistID.
            int ret = mDatabase.update(
                    "examitems",
                    values,
                    "infoUniqueId=?",
                    new String[]{String.valueOf(mItem.getPersistID())}
            );

            if ( ret != -1 ) {
                Log.d(TAG, "Exam Item updated successfully");
                return true;
            } else {
                Log.d(TAG, "Could not update Exam Item");
                return false;
            }
        }
        else {
            // When no row is found, the suffix is put back on the caller's item and the item is
            // inserted through addExamItem. That call's result is discarded, so this path returns
            // false even when the insert succeeds.
            Log.d(TAG, "No item found to update ..., Adding ...");
            item.setName(item.getName() + language);
            addExamItem(item, language);
        }
        return false;

    }

}
