/*
 * Maps the current row of a group_rule cursor onto a GroupRule, looking columns up by name so any
 * query that selects all four columns works, whatever their order.
 */
package com.zalvarex.xmppmessenger.persistence;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.zalvarex.xmppmessenger.data.model.GroupRule;

public class GroupRuleCursorWrapper extends CursorWrapper {

    public GroupRuleCursorWrapper(Cursor cursor){
        super(cursor);
    }

    /**
     * The caller must position the cursor on a row first; uniqueId becomes the persist ID, and
     * name, value and description are copied unchanged.
     */
    public GroupRule getGroupRule(){
        int pid = getInt(getColumnIndex("uniqueId"));
        String name = getString(getColumnIndex("name"));
        String value = getString(getColumnIndex("value"));
        String description = getString(getColumnIndex("description"));

        GroupRule groupRule = new GroupRule();
        groupRule.setPersistID(pid);
        groupRule.setName(name);
        groupRule.setValue(value);
        groupRule.setDescription(description);
        return groupRule;
    }
}
