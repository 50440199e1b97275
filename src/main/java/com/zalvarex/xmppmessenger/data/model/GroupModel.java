/*
 * Keeps chat groups in the local SQLite table chat_group through one shared instance, which holds
 * a writable database from DatabaseBackendChat. Reads go through GroupCursorWrapper, which turns
 * the current cursor row into a Group, and writes use the group's own getContentValues. Groups are
 * matched by name for lookup and upsert, and by the uniqueId row key stored as the group's persist
 * ID for update by id and delete. addGroupOrUpdate ties these together: a name lookup decides
 * between an insert and an update of the row it found.
 */
package com.zalvarex.xmppmessenger.data.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalvarex.xmppmessenger.persistence.DatabaseBackendChat;
import com.zalvarex.xmppmessenger.persistence.GroupCursorWrapper;

import java.util.ArrayList;
import java.util.List;

public class GroupModel {

    private static GroupModel sInstance;

    private SQLiteDatabase mDatabase;
    private static final String TAG = "GroupModel";

    /**
     * Lazily creates the instance; the context from the first call is the one used to open the
     * database.
     */
    public static GroupModel getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GroupModel(context);
        }
        return sInstance;
    }

    public GroupModel(Context context) {
        mDatabase = DatabaseBackendChat.getInstance(context).getWritableDatabase();
    }

    /**
     * Passing null columns selects every column, and a null where clause returns every row.
     */
    private GroupCursorWrapper queryGroup(String whereCluase, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "chat_group",
                null,
                whereCluase,
                whereArgs,
                null,
                null,
                null
        );
        return new GroupCursorWrapper(cursor);
    }

    public List<Group> getGroups() {
        List<Group> groups = new ArrayList<>();

        GroupCursorWrapper cursor = queryGroup(null, null);

        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop never
        // runs and an empty list comes back.
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                groups.add(cursor.getGroup());
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return groups;
    }

    /**
     * Returns null when no row has this name; if several rows share it, only the first row the
     * query yields is read.
     */
    public Group getGroupByName(String name) {
        Group group = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM chat_group WHERE name=?";
            cursor = mDatabase.rawQuery(query, new String[]{name});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                GroupCursorWrapper groupCursorWrapper = new GroupCursorWrapper(cursor);
                group = groupCursorWrapper.getGroup();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return group;
    }

    public boolean addGroupOrUpdate(Group group) {
        Group existingGroup = getGroupByName(group.getName());
        if (existingGroup != null) {
            // Copies the stored row key onto the incoming group so the update by id rewrites that
            // row; for example, a found group with persist ID 4 makes the update target
            // uniqueId=4.
            group.setPersistID(existingGroup.getPersistID());
            return updateGroupById(group);
        } else {
            return addGroup(group);
        }
    }

    public void addOrUpdateGroups(List<Group> groupList) {
        for (Group group : groupList) {
            addGroupOrUpdate(group);
        }
    }

    public boolean addGroup(Group group) {
        ContentValues values = group.getContentValues();
        // insert reports failure as -1 rather than throwing, so false here means no row was added.
        long rowId = mDatabase.insert("chat_group", null, values);
        if (rowId == -1) {
            return false;
        }
        Log.d(TAG, "Adding ... " + group.getName());
        return true;
    }

    /**
     * Rewrites the row of the group with this name.
     */
    public boolean updateGroup(Group group) {
        try {
            ContentValues values = group.getContentValues();
            // The count of changed rows is ignored, so true is returned even when no group has
            // this name; only an exception gives false.
            mDatabase.update("chat_group", values, "name=?", new String[]{group.getName()});
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public boolean updateGroupById(Group group) {
        try {
            ContentValues values = group.getContentValues();
            mDatabase.update(
                    "chat_group",
                    values,
                    "uniqueId=" + group.getPersistID(),
                    null);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public boolean deleteGroup(Group group) {
        return deleteGroup(group.getPersistID());
    }

    public boolean deleteGroup(int persistedID) {
        // True only when exactly one row was deleted; when none match, false comes back, and so
        // would a delete that removed several.
        int deleted = mDatabase.delete("chat_group", "uniqueId=?", new String[]{String.valueOf(persistedID)});
        if (deleted == 1) {
            Log.d(TAG, "Successfully deleted a record");
            return true;
        } else {
            Log.d(TAG, "Failed to delete a record");
            return false;
        }
    }

}
