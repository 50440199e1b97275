package com.zalvarex.smackfirebase.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseBackend extends SQLiteOpenHelper {


    /**
     * Shared helper, created lazily by getInstance and kept for the life of the process.
     */
    private static DatabaseBackend instance = null;
    private static final String TAG = "DatabaseBackend";
    private static final String DATABASE_NAME = "Exams_Official_db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices whose stored database
     * has an older version.
     */
    private static final int DATABASE_VERSION = 2;

    private static String CREATE_BREVET_STATEMENT = "create table if not exists BREVET("
            + "infoUniqueId INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "examName TEXT, "
            + "size REAL, "
            + "status TEXT);";

    private static String CREATE_GS_STATEMENT = "create table if not exists GS("
            + "infoUniqueId INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "examName TEXT, "
            + "size REAL, "
            + "status TEXT);";

    private static String CREATE_LS_STATEMENT = "create table if not exists LS("
            + "infoUniqueId INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "examName TEXT, "
            + "size REAL, "
            + "status TEXT);";

    private static String CREATE_SE_STATEMENT = "create table if not exists SE("
            + "infoUniqueId INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "examName TEXT, "
            + "size REAL, "
            + "status TEXT);";

    public static String CREATE_HL_STATEMENT = "create table if not exists HL("
            + "infoUniqueId INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "examName TEXT, "
            + "size REAL, "
            + "status TEXT);";

    /**
     * Fresh installs get readStatus here, and older databases gain it in onUpgrade.
     */
    private static String CREATE_EXAM_ITEM_STATEMENT= "create table if not exists examitems("
            + "infoUniqueId INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "grade TEXT, "
            + "examName TEXT, "
            + "year TEXT, "
            + "session TEXT, "
            + "checksum REAL, "
            + "numOfPages TEXT, "
            + "link TEXT, "
            + "status TEXT, "
            + "readStatus INTEGER);";

    private static String CREATE_CATEGORY_STATEMENT = "create table if not exists categoryitems("
            + "categoryUniqueId INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "category TEXT, "
            + "numOfBooks INTEGER);";

    private static String CREATE_EBOOK_STATEMENT = "create table if not exists ebookitems("
            + "ebookUniqueId INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "categoryId REAL, "
            + "name TEXT, "
            + "numOfPages REAL, "
            + "size TEXT, "
            + "url TEXT, "
            + "status TEXT);";

    private DatabaseBackend(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two helpers. Later
     * calls ignore their context and return the first instance.
     */
    public static synchronized DatabaseBackend getInstance(Context context) {
        Log.d(TAG, "Getting instance of the database.");
        if (instance == null) {
            instance = new DatabaseBackend(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when no database file exists yet. The "if not exists" clause makes each
        // statement a no-op for a table that is already present.
        Log.d(TAG, "Creating the tables");
        // Creating the Brevet table.
        db.execSQL(CREATE_BREVET_STATEMENT);

        // Creating the GS table.
        db.execSQL(CREATE_GS_STATEMENT);

        // Creating the L.S table.
        db.execSQL(CREATE_LS_STATEMENT);

        // Creating the SE table.
        db.execSQL(CREATE_SE_STATEMENT);

        // Creating the HL table.
        db.execSQL(CREATE_HL_STATEMENT);

        // Creating the exam item table.
        db.execSQL(CREATE_EXAM_ITEM_STATEMENT);

        // Creating the category items table.
        db.execSQL(CREATE_CATEGORY_STATEMENT);

        // Creating the EBOOK item table.
        db.execSQL(CREATE_EBOOK_STATEMENT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Updating the 'examitems' table.
        if (newVersion > oldVersion) {
            // Existing examitems rows get readStatus 0 through the default, and any version
            // increase runs this same statement.
            db.execSQL("ALTER TABLE examitems ADD COLUMN readStatus INTEGER DEFAULT 0");
        }
    }
}
