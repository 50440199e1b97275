package com.zalvarex.smackfirebase.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalvarex.smackfirebase.model.LocalSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for LocalSettings rows. Writes run inside their own transaction and reads open and
 * close their own cursor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoLocalSettings_Impl implements DaoLocalSettings {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<LocalSettings> __insertionAdapterOfLocalSettings;

    private final EntityDeletionOrUpdateAdapter<LocalSettings> __deletionAdapterOfLocalSettings;

    private final EntityDeletionOrUpdateAdapter<LocalSettings> __updateAdapterOfLocalSettings;

    public DaoLocalSettings_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocalSettings = new EntityInsertionAdapter<LocalSettings>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next rowid. A
                // nonzero id is inserted as given, and a clash aborts the insert.
                return "INSERT OR ABORT INTO `LocalSettings` (`id`,`registered`,`user_id`,`grade`,`lang`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocalSettings value) {
                stmt.bindLong(1, value.getId());
                // SQLite has no boolean type, so registered is stored as 1 for true and 0 for
                // false.
                final int _tmp;
                _tmp = value.isRegistered() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                // A null user id, grade or lang is stored as SQL NULL rather than as an empty
                // string.
                if (value.getUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserId());
                }
                if (value.getGrade() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getGrade());
                }
                if (value.getLang() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLang());
                }
            }
        };
        this.__deletionAdapterOfLocalSettings = new EntityDeletionOrUpdateAdapter<LocalSettings>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched only by id, so the other fields of the passed object do not
                // affect which row is deleted.
                return "DELETE FROM `LocalSettings` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocalSettings value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfLocalSettings = new EntityDeletionOrUpdateAdapter<LocalSettings>(__db) {
            @Override
            public String createQuery() {
                // The WHERE id and SET id both take the same value, so an update never moves a row
                // to a new id. If no row has that id, nothing changes.
                return "UPDATE OR ABORT `LocalSettings` SET `id` = ?,`registered` = ?,`user_id` = ?,`grade` = ?,`lang` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocalSettings value) {
                stmt.bindLong(1, value.getId());
                final int _tmp;
                _tmp = value.isRegistered() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                if (value.getUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserId());
                }
                if (value.getGrade() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getGrade());
                }
                if (value.getLang() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLang());
                }
                // Parameter 6 fills the WHERE clause and must stay the entity's current id.
                stmt.bindLong(6, value.getId());
            }
        };
    }

    @Override
    public Long insertLocalSettings(final LocalSettings localSettings) {
        // Throws if called from inside a suspending transaction, where a blocking begin could
        // deadlock.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the new rowid. If the insert aborts, the exception skips
            // setTransactionSuccessful and the transaction rolls back.
            final Long _result = __insertionAdapterOfLocalSettings.insertAndReturnId(localSettings);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Always ends the transaction, committing only if it was marked successful.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteLocalSettings(final LocalSettings localSettings) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfLocalSettings.handle(localSettings);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateLocalSettings(final LocalSettings localSettings) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfLocalSettings.handle(localSettings);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<LocalSettings> fetchAllTasks() {
        // Returns every row in table order with no paging. An empty table gives an empty list, not
        // null.
        final String _sql = "SELECT * FROM LocalSettings";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so the mapping does not depend on column order. A missing
            // column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
            final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
            final List<LocalSettings> _result = new ArrayList<LocalSettings>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LocalSettings _item;
                _item = new LocalSettings();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final boolean _tmpRegistered;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRegistered);
                // Any nonzero stored value reads as true, not just 1.
                _tmpRegistered = _tmp != 0;
                _item.setRegistered(_tmpRegistered);
                final String _tmpUserId;
                // Checking isNull first keeps a NULL column as null instead of whatever getString
                // would return.
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                }
                _item.setUserId(_tmpUserId);
                final String _tmpGrade;
                if (_cursor.isNull(_cursorIndexOfGrade)) {
                    _tmpGrade = null;
                } else {
                    _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
                }
                _item.setGrade(_tmpGrade);
                final String _tmpLang;
                if (_cursor.isNull(_cursorIndexOfLang)) {
                    _tmpLang = null;
                } else {
                    _tmpLang = _cursor.getString(_cursorIndexOfLang);
                }
                _item.setLang(_tmpLang);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LocalSettings getLocalSettingsById(final int Id) {
        // Returns at most the first matching row, or null when no row has this id.
        final String _sql = "SELECT * FROM LocalSettings WHERE id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, Id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
            final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
            final LocalSettings _result;
            if(_cursor.moveToFirst()) {
                _result = new LocalSettings();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final boolean _tmpRegistered;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRegistered);
                _tmpRegistered = _tmp != 0;
                _result.setRegistered(_tmpRegistered);
                final String _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                }
                _result.setUserId(_tmpUserId);
                final String _tmpGrade;
                if (_cursor.isNull(_cursorIndexOfGrade)) {
                    _tmpGrade = null;
                } else {
                    _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
                }
                _result.setGrade(_tmpGrade);
                final String _tmpLang;
                if (_cursor.isNull(_cursorIndexOfLang)) {
                    _tmpLang = null;
                } else {
                    _tmpLang = _cursor.getString(_cursorIndexOfLang);
                }
                _result.setLang(_tmpLang);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // No type converters are needed because every field maps straight to an SQLite type.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
