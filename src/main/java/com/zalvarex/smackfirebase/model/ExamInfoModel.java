/*
 * Reads and adds exam info rows in a table whose name each caller passes in, using the shared
 * writable database from DatabaseBackend. Building the single shared instance also runs
 * DatabaseBackend's CREATE_HL_STATEMENT once, guarded by a flag kept in LocalStorage. getExamInfos
 * loads a whole table and then splits it by whether each name contains "Frn". addExamInfo relies
 * on that filtered list for its duplicate check before inserting.
 */
package com.zalvarex.smackfirebase.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalvarex.smackfirebase.persistence.DatabaseBackend;
import com.zalvarex.smackfirebase.persistence.ExamInfoCursorWrapper;
import com.zalvarex.smackfirebase.persistence.LocalStorage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExamInfoModel {

    private static ExamInfoModel sExamInfoModel;

    private SQLiteDatabase mDatabase;

    /**
     * Lazy single instance; only the first context opens the database and runs the table setup
     * below.
     */
    public static ExamInfoModel get(Context context) {

        if ( sExamInfoModel == null ) { //if model doesn't exist
            sExamInfoModel = new ExamInfoModel(context);
        }

        return sExamInfoModel;

    }

    private ExamInfoModel(Context context) {
        mDatabase = DatabaseBackend.getInstance(context).getWritableDatabase();

        LocalStorage localStorage = new LocalStorage(context);
        Log.d("ExamInfoModel", "HL Table created : " + localStorage.loadHLTableCreated());


        // The flag is saved only after execSQL returns, so a create that throws is attempted again
        // on the next construction.
        if ( !localStorage.loadHLTableCreated() ) {
            mDatabase.execSQL(DatabaseBackend.CREATE_HL_STATEMENT);
            localStorage.saveHLTableCreated(true);
        }

    }

    /**
     * tableName goes straight into the query as the table to read, so callers choose which exam
     * info table is used.
     */
    private ExamInfoCursorWrapper queryExamInfo(String tableName, String whereClause, String[] whereArgs) {

        Cursor cursor = mDatabase.query(
                tableName,
                null,   //COlUMNS - null selects all
                whereClause,
                whereArgs,
                null,   //groupBy
                null,   //having
                null    //orderBy
        );

        return new ExamInfoCursorWrapper(cursor);

    }

    public List<ExamInfo> getExamInfos(String tableName, String language) {

        List<ExamInfo> examInfos = new ArrayList<>();

        ExamInfoCursorWrapper cursor = queryExamInfo(tableName, null, null);

        try {
            cursor.moveToFirst();
            while ( !cursor.isAfterLast() ) {
                examInfos.add(cursor.getExamInfo());
                cursor.moveToNext();
            }
        }
        finally {
            cursor.close();
        }

        // Only whether language is empty matters. Empty keeps names without "Frn", and any other
        // value keeps names containing it. For stored names "Math" and "MathFrn", language ""
        // returns Math and language "x" returns MathFrn.
        if ( language.isEmpty() ) {
            List<ExamInfo> tempExamInfos = new ArrayList<>();
            Iterator<ExamInfo> examInfoIterator = examInfos.iterator();

            for ( ; examInfoIterator.hasNext(); ) {
                ExamInfo examInfo = examInfoIterator.next();

                if ( !examInfo.getName().contains("Frn") )
                    tempExamInfos.add(examInfo);
            }

            examInfos = tempExamInfos;

        }
        else {
            List<ExamInfo> tempExamInfos = new ArrayList<>();
            Iterator<ExamInfo> examInfoIterator = examInfos.iterator();

            for ( ; examInfoIterator.hasNext(); ) {
                ExamInfo examInfo = examInfoIterator.next();

                if ( examInfo.getName().contains("Frn") )
                    tempExamInfos.add(examInfo);
            }

            examInfos = tempExamInfos;

        }

        return examInfos;

    }


    public boolean addExamInfo(String tableName, ExamInfo examInfo, String language) {

        // The duplicate check runs only against rows in the same language group and compares names
        // alone; a match returns true without inserting.
        List<ExamInfo> examInfos = getExamInfos(tableName, language);

        for ( ExamInfo mInfo : examInfos ) {
            if ( mInfo.getName().equals(examInfo.getName()) )
                return true;
        }

        ContentValues examInfoValues = examInfo.getContentValues();
        // insert returns -1 on failure; any other value is a new row id and counts as success.
        long retID = mDatabase.insert(tableName, null, examInfoValues);

        return retID != -1;

    }

}
