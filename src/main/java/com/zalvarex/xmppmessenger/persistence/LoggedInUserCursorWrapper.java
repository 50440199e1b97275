/*
 * Rebuilds LoggedInUser objects from chat_user rows, matching the schema in DatabaseBackendChat,
 * so both must change together if a column is renamed or added.
 */
package com.zalvarex.xmppmessenger.persistence;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.zalvarex.xmppmessenger.data.model.LoggedInUser;

// Wrapper that reads logged in users from the chat_user table
public class LoggedInUserCursorWrapper extends CursorWrapper {

    public LoggedInUserCursorWrapper(Cursor cursor){
        super(cursor);
    }

    /**
     * Reads the current row only; login goes into the date timestamp and registerdate into the
     * registered timestamp. A NULL avatar, login or registerdate, which the schema allows, is
     * returned by the standard SQLite cursor as 0.
     */
    public LoggedInUser getLoggedInUser(){
        int pid = getInt(getColumnIndex("uniqueId"));
        String uid = getString(getColumnIndex("uid"));
        String nickname = getString(getColumnIndex("nickname"));
        int avatarId = getInt(getColumnIndex("avatar"));
        long dateTimestampLong = getLong(getColumnIndex("login"));
        long registeredTimestampLong = getLong(getColumnIndex("registerdate"));

        LoggedInUser loggedInUser = new LoggedInUser();
        loggedInUser.setPersistID(pid);
        loggedInUser.setUid(uid);
        loggedInUser.setNickname(nickname);
        loggedInUser.setAvatarId(avatarId);
        loggedInUser.setDateTimestamp(dateTimestampLong);
        loggedInUser.setRegisteredTimestamp(registeredTimestampLong);
        return loggedInUser;
    }
}
