/*
 * Persists signed-in users in the local SQLite table chat_user through one lazily created instance
 * over the writable database from DatabaseBackendChat. LoggedInUserCursorWrapper converts rows
 * into LoggedInUser objects, and each user supplies its own column values. The uid column is the
 * lookup key that decides between inserting and updating, while the uniqueId column, carried as
 * the user's persist ID, selects the row to update or delete.
 */
package com.zalvarex.xmppmessenger.data.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalvarex.xmppmessenger.persistence.DatabaseBackendChat;
import com.zalvarex.xmppmessenger.persistence.LoggedInUserCursorWrapper;

import java.util.ArrayList;
import java.util.List;

public class LoggedInUserModel {

    private static LoggedInUserModel sInstance;

    private SQLiteDatabase mDatabase;
    private static final String TAG = "LoggedInUserModel";

    /**
     * The context from the first call opens the database; later arguments are ignored.
     */
    public static LoggedInUserModel getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LoggedInUserModel(context);
        }
        return sInstance;
    }

    public LoggedInUserModel(Context context) {
        mDatabase = DatabaseBackendChat.getInstance(context).getWritableDatabase();
    }

    /**
     * A null column list and a null where clause return every column of every row.
     */
    private LoggedInUserCursorWrapper queryLoggedInUsers(String whereCluase, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                LoggedInUser.TABLE_NAME,
                null,
                whereCluase,
                whereArgs,
                null,
                null,
                null
        );
        return new LoggedInUserCursorWrapper(cursor);
    }

    public List<LoggedInUser> getLoggedInUsers() {
        List<LoggedInUser> users = new ArrayList<>();

        LoggedInUserCursorWrapper cursor = queryLoggedInUsers(null, null);

        // An empty table leaves isAfterLast true after moveToFirst, so an empty list is returned;
        // finally closes the cursor even when a row conversion throws.
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                users.add(cursor.getLoggedInUser());
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return users;
    }

    /**
     * The uid is bound as a query argument; null comes back when no row matches, and only the
     * first row is read if several share the uid.
     */
    public LoggedInUser getLoggedInUserByUID(String uid) {
        LoggedInUser user = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM " + LoggedInUser.TABLE_NAME + " WHERE " + LoggedInUser.Cols.USER_ID + "=?";
            cursor = mDatabase.rawQuery(query, new String[]{uid});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                LoggedInUserCursorWrapper loggedInUserCursorWrapper = new LoggedInUserCursorWrapper(cursor);
                user = loggedInUserCursorWrapper.getLoggedInUser();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }

    public boolean addLogginUserOrUpdate(LoggedInUser newLogin) {
        // The stored row must be found before updating, because the incoming user's persist ID is
        // copied from it; for example, a stored row with uniqueId 7 makes the update clause
        // uniqueId=7.
        LoggedInUser loginUser = getLoggedInUserByUID(newLogin.getUid());
        if (loginUser != null) {
            Log.d(TAG, "updating ... " + loginUser.toString());
            newLogin.setPersistID(loginUser.getPersistID());
            return updateLoggedInUserById(newLogin);
        }
        Log.d(TAG, "Adding new user ... " + newLogin.toString());
        return addLoggedInUser(newLogin);
    }

    /**
     * The result of each upsert is dropped, so a failure for one user does not stop the rest.
     */
    public void addLoggedInUsersOrUpdate(List<LoggedInUser> loggedInUserList) {
        for (LoggedInUser loggedInUser : loggedInUserList) {
            addLogginUserOrUpdate(loggedInUser);
        }
    }

    public boolean addLoggedInUser(LoggedInUser loggedInUser) {
        ContentValues values = loggedInUser.getContentValues();
        long rowId = mDatabase.insert(LoggedInUser.TABLE_NAME, null, values);
        // insert signals failure with -1 rather than an exception, and the log line runs only
        // after a successful insert.
        if (rowId == -1) {
            return false;
        }
        Log.d(TAG, "Adding ... " + loggedInUser.getNickname());
        return true;
    }

    public boolean updateLoggedInUserById(LoggedInUser loggedInUser) {
        try {
            ContentValues values = loggedInUser.getContentValues();
            // The int persist ID is concatenated straight into the where clause; the number of
            // updated rows is not checked, so true means only that no exception occurred.
            mDatabase.update(
                    LoggedInUser.TABLE_NAME,
                    values,
                    LoggedInUser.Cols.UNIQUE_ID + "=" + loggedInUser.getPersistID(),
                    null);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public boolean deleteLoggedInUser(LoggedInUser user) {
        return deleteLoggedInUser(user.getPersistID());
    }

    public boolean deleteLoggedInUser(int persistedID) {
        // Returns true only when exactly one row was deleted; no match, or several matches, give
        // false.
        int deleted = mDatabase.delete(LoggedInUser.TABLE_NAME, LoggedInUser.Cols.UNIQUE_ID + "=?", new String[]{String.valueOf(persistedID)});
        if (deleted == 1) {
            Log.d(TAG, "Successfully deleted a record");
            return true;
        } else {
            Log.d(TAG, "Failed to delete a record");
            return false;
        }
    }
}
