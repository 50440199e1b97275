/*
 * Chat message model written to and read from Firebase Realtime Database: only message, uid and
 * the timestamp map are mapped, while fields marked @Exclude stay on the device. A new message
 * carries the server-timestamp placeholder, and on read the stored number is expected to arrive
 * through setTimestamp(long). getFormattedTime then renders that number as either a time of day or
 * a month and day.
 */
package com.zalvarex.xmppmessenger.data.model;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.ServerValue;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ChatMessage {

    private String message;
    // by default write into the firebase database the server timestamp in milliseconds (epoch unix time)
    Map<String, String> timestamp;

    private String uid;

    @Exclude
    private long timestampLong;
    @Exclude
    private Type type;
    @Exclude
    private long deliveryTimestamp;
    @Exclude
    private int avatarId;

    public ChatMessage() {
    }

    /**
     * Sets timestamp to ServerValue.TIMESTAMP so the database stamps the write with server time
     * rather than the device clock.
     */
    public ChatMessage(String uid, String message) {
        this.uid = uid;
        this.message = message;
        timestamp = ServerValue.TIMESTAMP;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, String> getTimestamp() {
        return timestamp;
    }

    /**
     * Stores into timestampLong, not into timestamp, so the map returned by getTimestamp is left
     * as it was.
     */
    public void setTimestamp(long timestampLong) {
        this.timestampLong = timestampLong;
    }

    @Exclude
    public Type getType() {
        return type;
    }

    @Exclude
    public void setType(Type type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Exclude
    public long getDeliveryTimestamp() {
        return deliveryTimestamp;
    }

    @Exclude
    public void setDeliveryTimestamp(long deliveryTimestamp) {
        this.deliveryTimestamp = deliveryTimestamp;
    }

    @Exclude
    public int getAvatarId() {
        return avatarId;
    }

    @Exclude
    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }

    /**
     * Anything under 24 hours old gives hour:minute with an AM/PM marker, and anything older gives
     * the full month name and day; a timestamp in the future has a negative difference and also
     * counts as under a day.
     */
    @Exclude
    public String getFormattedTime() {
        long oneDayInMillis = TimeUnit.DAYS.toMillis(1);
        long timeDifference = System.currentTimeMillis() - timestampLong;
        if (timeDifference < oneDayInMillis) {
            return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(timestampLong);
        }
        return new SimpleDateFormat("MMMM, dd", Locale.getDefault()).format(timestampLong);
    }

    public enum Type {
        SENT,
        RECEIVED
    }
}
