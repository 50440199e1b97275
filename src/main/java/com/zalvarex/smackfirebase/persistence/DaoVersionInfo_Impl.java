package com.zalvarex.smackfirebase.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalvarex.smackfirebase.model.VersionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for VersionInfo rows, with the same transaction and cursor handling as the other
 * DAOs in this package.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoVersionInfo_Impl implements DaoVersionInfo {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<VersionInfo> __insertionAdapterOfVersionInfo;

    private final EntityDeletionOrUpdateAdapter<VersionInfo> __deletionAdapterOfVersionInfo;

    private final EntityDeletionOrUpdateAdapter<VersionInfo> __updateAdapterOfVersionInfo;

    public DaoVersionInfo_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVersionInfo = new EntityInsertionAdapter<VersionInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the rowid. Any other
                // id is used as given, and a duplicate aborts.
                return "INSERT OR ABORT INTO `VersionInfo` (`id`,`version_name`,`version_code`,`priority`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VersionInfo value) {
                stmt.bindLong(1, value.getId());
                if (value.getVersionName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getVersionName());
                }
                // version_code is bound as a long and is always written, so it is never NULL from
                // this path.
                stmt.bindLong(3, value.getVersionCode());
                // A null priority or version name is stored as SQL NULL.
                if (value.getPriority() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPriority());
                }
            }
        };
        this.__deletionAdapterOfVersionInfo = new EntityDeletionOrUpdateAdapter<VersionInfo>(__db) {
            @Override
            public String createQuery() {
                // Only the id matters for deletion. A missing id deletes nothing and does not
                // throw.
                return "DELETE FROM `VersionInfo` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VersionInfo value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfVersionInfo = new EntityDeletionOrUpdateAdapter<VersionInfo>(__db) {
            @Override
            public String createQuery() {
                // The id appears both in SET and in WHERE, so the row keeps its key.
                return "UPDATE OR ABORT `VersionInfo` SET `id` = ?,`version_name` = ?,`version_code` = ?,`priority` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VersionInfo value) {
                stmt.bindLong(1, value.getId());
                if (value.getVersionName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getVersionName());
                }
                stmt.bindLong(3, value.getVersionCode());
                if (value.getPriority() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPriority());
                }
                // Parameter 5 fills the WHERE clause, so it must be the id of the row to change.
                stmt.bindLong(5, value.getId());
            }
        };
    }

    @Override
    public Long insertVersionInfo(final VersionInfo versionInfo) {
        // Blocks use from inside a suspending transaction, where starting a blocking one could
        // deadlock.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A conflict throws before setTransactionSuccessful is reached, so endTransaction
            // rolls back.
            final Long _result = __insertionAdapterOfVersionInfo.insertAndReturnId(versionInfo);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteVersionInfo(final VersionInfo versionInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfVersionInfo.handle(versionInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateVersionInfo(final VersionInfo versionInfo) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfVersionInfo.handle(versionInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Loads the whole table into memory. An empty table yields an empty list.
    @Override
    public List<VersionInfo> fetchAllTasks() {
        final String _sql = "SELECT * FROM VersionInfo";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final List<VersionInfo> _result = new ArrayList<VersionInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final VersionInfo _item;
                _item = new VersionInfo();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpVersionName;
                if (_cursor.isNull(_cursorIndexOfVersionName)) {
                    _tmpVersionName = null;
                } else {
                    _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                }
                _item.setVersionName(_tmpVersionName);
                final long _tmpVersionCode;
                // Read as a long to match the width it was written with. A NULL here would read as
                // 0.
                _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
                _item.setVersionCode(_tmpVersionCode);
                final String _tmpPriority;
                if (_cursor.isNull(_cursorIndexOfPriority)) {
                    _tmpPriority = null;
                } else {
                    _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
                }
                _item.setPriority(_tmpPriority);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released even when mapping fails.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public VersionInfo getVersionInfo(final int Id) {
        // Only the first row is mapped. No match gives null.
        final String _sql = "SELECT * FROM VersionInfo WHERE id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, Id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final VersionInfo _result;
            if(_cursor.moveToFirst()) {
                _result = new VersionInfo();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpVersionName;
                if (_cursor.isNull(_cursorIndexOfVersionName)) {
                    _tmpVersionName = null;
                } else {
                    _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                }
                _result.setVersionName(_tmpVersionName);
                final long _tmpVersionCode;
                _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
                _result.setVersionCode(_tmpVersionCode);
                final String _tmpPriority;
                if (_cursor.isNull(_cursorIndexOfPriority)) {
                    _tmpPriority = null;
                } else {
                    _tmpPriority = _cursor.getString(_cursorIndexOfPriority);
                }
                _result.setPriority(_tmpPriority);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // No type converters are registered for this DAO.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
