/*
 * Maps the current row of a chat_group cursor onto a Group, looking each column up by name so the
 * column order of the query does not matter.
 */
package com.zalvarex.xmppmessenger.persistence;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.zalvarex.xmppmessenger.data.model.Group;

public class GroupCursorWrapper extends CursorWrapper {

    public GroupCursorWrapper(Cursor cursor){
        super(cursor);
    }

    /**
     * Reads the row the cursor is on, so the caller must move it to a valid row first; uniqueId
     * becomes the persist ID and the other columns are copied as they are.
     */
    public Group getGroup(){
        int pid = getInt(getColumnIndex("uniqueId"));
        String name = getString(getColumnIndex("name"));
        String description = getString(getColumnIndex("description"));
        String welcome = getString(getColumnIndex("welcome"));

        Group group = new Group(name);
        group.setPersistID(pid);
        group.setDescription(description);
        group.setWelcome(welcome);
        return group;
    }
}
