/*
 * Signed-in user record kept in two stores. Firebase Realtime Database sees only nickname,
 * avatarId and the two timestamp maps, while the local SQLite table chat_user is filled from
 * getContentValues using the Cols names. A user built from a uid alone gets server-timestamp
 * placeholders for both registration and last sign-in, and the numbers read back are expected
 * through setRegisteredTimestamp and setDateTimestamp into the @Exclude long fields. Those long
 * fields, not the maps, feed the SQLite row, getFormattedTime and toString.
 */
package com.zalvarex.xmppmessenger.data.model;

import android.content.ContentValues;
import android.text.format.DateFormat;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.ServerValue;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoggedInUser implements Serializable {

    /**
     * LoggedInUserModel uses this name for every query, insert, update and delete.
     */
    public static final String TABLE_NAME = "chat_user";
    private static final String TAG = "LoggedInUser";
    private String nickname;
    private int avatarId;
    private Map<String, String> dateTimestamp;
    @Exclude
    private long registeredTimestampLong;
    @Exclude
    private int persistID;
    @Exclude
    private String uid;
    private Map<String, String> registeredTimestamp;
    @Exclude
    private long dateTimestampLong;

    public LoggedInUser() {
    }

    public LoggedInUser(String uid) {
        this.uid = uid;
        registeredTimestamp = ServerValue.TIMESTAMP;
        dateTimestamp = ServerValue.TIMESTAMP;
    }

    /**
     * Leaves both timestamp maps null and both long timestamps at 0.
     */
    public LoggedInUser(String uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    @Exclude
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Exclude
    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Fills only the long field; the map returned by getRegisteredTimestamp is left unchanged.
     */
    public void setRegisteredTimestamp(long registeredTimestampLong) {
        this.registeredTimestampLong = registeredTimestampLong;
    }

    public void setDateTimestamp(long timeStampLong) {
        this.dateTimestampLong = timeStampLong;
    }

    public int getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }

    public Map<String, String> getRegisteredTimestamp() {
        return registeredTimestamp;
    }

    public Map<String, String> getDateTimestamp() {
        return dateTimestamp;
    }

    @Exclude
    public long getRegisteredTimestampLong() {
        return registeredTimestampLong;
    }

    @Exclude
    public long getDateTimestampLong() {
        return dateTimestampLong;
    }

    /**
     * The uniqueId column is not put, so inserts let the database assign it and updates keep the
     * existing key; the long timestamps are written as they are, so a user whose timestamps were
     * never set stores 0.
     */
    @Exclude
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(Cols.USER_ID, uid);
        values.put(Cols.USER_NICKNAME, nickname);
        values.put(Cols.USER_AVATAR, avatarId);
        values.put(Cols.USER_DATE, dateTimestampLong);
        values.put(Cols.USER_DATE_REGISTER, registeredTimestampLong);
        return values;
    }

    @Exclude
    public int getPersistID() {
        return persistID;
    }

    @Exclude
    public void setPersistID(int persistID) {
        this.persistID = persistID;
    }

    /**
     * Measures age from the registration time: under 24 hours gives hour:minute with AM/PM, and
     * anything older gives day and short month, both in the US locale.
     */
    @Exclude
    public String getFormattedTime() {
        long oneDayInMillis = TimeUnit.DAYS.toMillis(1);
        long timeDifference = System.currentTimeMillis() - registeredTimestampLong;
        if (timeDifference < oneDayInMillis) {
            return new SimpleDateFormat("hh:mm a", Locale.US).format(registeredTimestampLong);
        } else {
            return new SimpleDateFormat("dd-MMM", Locale.US).format(registeredTimestampLong);
        }
    }

    /**
     * The Calendar locale does not change the digits that the dd-MM-yyyy pattern produces; the
     * date is taken in the device's default time zone, and an unset timestamp of 0 shows the start
     * of the epoch.
     */
    @Exclude
    private String getDateString(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time);
        return DateFormat.format("dd-MM-yyyy", cal).toString();
    }

    @Override
    public String toString() {
        return "User = {uid = " + uid +
                ", nickname = " + nickname +
                ", avatarId = " + avatarId +
                ", registeredTime = " + getDateString(registeredTimestampLong) +
                ", lastTimeSignedIn = " + getDateString(dateTimestampLong) + "}";
    }

    /**
     * Column names of chat_user; UNIQUE_ID is the row key that LoggedInUserModel uses in its
     * update and delete clauses.
     */
    public static final class Cols {
        public static final String USER_ID = "uid";
        public static final String USER_NICKNAME = "nickname";
        public static final String USER_AVATAR = "avatar";
        public static final String USER_DATE = "login";
        public static final String USER_DATE_REGISTER = "registerdate";
        public static final String UNIQUE_ID = "uniqueId";
    }

}
