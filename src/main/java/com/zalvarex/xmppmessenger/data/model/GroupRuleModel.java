/*
 * Stores group rules in the local SQLite table group_rule through one lazily created instance that
 * shares the writable database opened by DatabaseBackendChat. GroupRuleCursorWrapper turns cursor
 * rows into GroupRule objects, and each rule supplies its own column values for inserts and
 * updates. A rule's name is the key for reading and for choosing between insert and update, while
 * its persist ID, the uniqueId column, picks the row to update by id or delete.
 * addOrUpdateGroupRules applies the same name-based upsert to each rule in turn and discards the
 * individual results.
 */
package com.zalvarex.xmppmessenger.data.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalvarex.xmppmessenger.persistence.DatabaseBackendChat;
import com.zalvarex.xmppmessenger.persistence.GroupRuleCursorWrapper;

import java.util.ArrayList;
import java.util.List;

public class GroupRuleModel {

    private static GroupRuleModel sInstance;

    private SQLiteDatabase mDatabase;
    private static final String TAG = "GroupRuleModel";

    /**
     * Only the first call's context is used; the database handle is opened once, in the
     * constructor.
     */
    public static GroupRuleModel getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GroupRuleModel(context);
        }
        return sInstance;
    }

    public GroupRuleModel(Context context) {
        mDatabase = DatabaseBackendChat.getInstance(context).getWritableDatabase();
    }

    /**
     * A null column list and a null where clause read all columns of all rows.
     */
    private GroupRuleCursorWrapper queryGroupRule(String whereCluase, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "group_rule",
                null,
                whereCluase,
                whereArgs,
                null,
                null,
                null
        );
        return new GroupRuleCursorWrapper(cursor);

    }

    public List<GroupRule> getGroupRules() {
        List<GroupRule> groupRules = new ArrayList<>();

        GroupRuleCursorWrapper cursor = queryGroupRule(null, null);
        // moveToFirst on an empty result leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned; the finally block closes the cursor even if
        // building a rule throws.
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                groupRules.add(cursor.getGroupRule());
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return groupRules;
    }

    /**
     * Gives null when no row matches; with duplicate names only the first row of the result
     * becomes a rule.
     */
    public GroupRule getGroupRulesByName(String name) {
        GroupRule groupRule = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM group_rule"
                    + " WHERE name=?";
            cursor = mDatabase.rawQuery(query, new String[]{name});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                GroupRuleCursorWrapper groupRuleCursorWrapper = new GroupRuleCursorWrapper(cursor);
                groupRule = groupRuleCursorWrapper.getGroupRule();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupRule;
    }

    public boolean addGroupRuleOrUpdate(GroupRule groupRule) {
        // The name lookup runs first so the incoming rule can take over the existing row's key;
        // without that copy, updateGroupRuleById would target whatever persist ID the rule already
        // carries.
        GroupRule exisitingGroupRule = getGroupRulesByName(groupRule.getName());
        if (exisitingGroupRule != null) {
            groupRule.setPersistID(exisitingGroupRule.getPersistID());
            return updateGroupRuleById(groupRule);
        } else {
            return addGroupRule(groupRule);
        }
    }

    /**
     * A failed add or update is not reported, and the loop moves on to the next rule.
     */
    public void addOrUpdateGroupRules(List<GroupRule> groupRules) {
        for (GroupRule groupRule : groupRules) {
            addGroupRuleOrUpdate(groupRule);
        }
    }

    public boolean addGroupRule(GroupRule groupRule) {
        ContentValues values = groupRule.getContentValues();
        long rowId = mDatabase.insert("group_rule", null, values);
        // SQLiteDatabase.insert returns -1 instead of throwing on failure, so that value alone
        // signals that no row was added.
        if (rowId == -1) {
            return false;
        }
        Log.d(TAG, "Adding ... " + groupRule.getName());
        return true;
    }

    /**
     * Rewrites the row of the rule with this name.
     */
    public boolean updateGroupRule(GroupRule groupRule) {
        try {
            ContentValues values = groupRule.getContentValues();
            // The number of changed rows is not checked: true comes back whenever no exception
            // escapes, even if no rule has this name.
            mDatabase.update("group_rule", values, "name=?", new String[]{groupRule.getName()});
            Log.d(TAG, "Updating ... " + groupRule.getName());

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public boolean updateGroupRuleById(GroupRule groupRule) {
        try {
            ContentValues values = groupRule.getContentValues();
            mDatabase.update(
                    "group_rule",
                    values,
                    "uniqueId=" + groupRule.getPersistID(),
                    null
            );
            Log.d(TAG, "Updating ... " + groupRule.getName());
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public boolean deleteGroupRule(GroupRule groupRule) {
        return deleteGroupRule(groupRule.getPersistID());
    }

    public boolean deleteGroupRule(int persistedID) {
        // Exactly one removed row gives true; zero rows, or more than one, give false, though in
        // the latter case the rows are still removed.
        int deleted = mDatabase.delete("group_rule", "uniqueId=?", new String[]{String.valueOf(persistedID)});
        if (deleted == 1) {
            Log.d(TAG, "Successfully deleted a record");
            return true;
        } else {
            Log.d(TAG, "Failed to delete a record");
            return false;
        }
    }


}
