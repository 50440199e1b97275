/*
 * Opens the local SQLite database that caches chat data and defines its three tables: groups,
 * group rules and users. Each table is keyed by an autoincrement uniqueId, which the cursor
 * wrappers read back as the persist ID. One shared helper is handed out by getInstance, and
 * onCreate builds all three tables together when the database file is first created.
 */
package com.zalvarex.xmppmessenger.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseBackendChat extends SQLiteOpenHelper {
    private final static String TAG = "DatabaseBackendChat";
    private static final String DATABASE_NAME = "Chat_DB.db";
    private static final int    DATABASE_VERSION = 1;
    /**
     * Process-wide helper, created on the first getInstance call with the context given then.
     */
    private static DatabaseBackendChat instance;
    
    // Database creation SQL statements
    private static String CREATE_GROUP_STATEMENT = "CREATE TABLE chat_group (" +
            "uniqueId INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, " +
            "description TEXT NOT NULL, welcome TEXT NOT NULL);";
    
    private static String CREATE_GROUP_RULE_STATEMENT = "CREATE TABLE group_rule (" +
            "uniqueId INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, " +
            "value TEXT NOT NULL, description TEXT NOT NULL);";

    /**
     * Holds the columns LoggedInUserCursorWrapper reads; login and registerdate are read back as
     * longs, and avatar, login and registerdate may be NULL.
     */
    private static String CREATE_LOGGED_IN_USER_STATEMENT = "CREATE TABLE chat_user (" +
            "uniqueId INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT NOT NULL, nickname TEXT NOT NULL, " +
            "avatar INTEGER, login LONG, registerdate LONG );";

    public DatabaseBackendChat(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so concurrent first calls still create only one helper; later calls ignore the
     * context they pass.
     */
    public static synchronized DatabaseBackendChat getInstance(Context context){
        if(instance == null){
            instance = new DatabaseBackendChat(context);
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not yet exist, so the tables
     * are created in one pass.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG,"Creating the tables ...");
        db.execSQL(CREATE_GROUP_STATEMENT);
        db.execSQL(CREATE_GROUP_RULE_STATEMENT);
        db.execSQL(CREATE_LOGGED_IN_USER_STATEMENT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
