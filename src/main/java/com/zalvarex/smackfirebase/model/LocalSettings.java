package com.zalvarex.smackfirebase.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The app's settings row. It is kept in Room and also as Gson JSON in the shared preferences under
 * the key "LocalSettings". An id of 0 lets Room assign the next one on insert.
 */
@Entity
public class LocalSettings {

    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * False in a new instance until registration sets it.
     */
    private boolean registered;

    /**
     * Stored in the column user_id. Gson still writes the JSON key userId, because it uses field
     * names.
     */
    @ColumnInfo(name = "user_id")
    private String userId;

    private String grade;

    private String lang;

    /**
     * Room and Gson both create the object through this constructor and then fill in the fields.
     */
    public LocalSettings() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    @Override
    public String toString() {
        return "LocalSettings{" +
                "id=" + id +
                ", registered=" + registered +
                ", userId='" + userId + '\'' +
                ", grade='" + grade + '\'' +
                ", lang='" + lang + '\'' +
                '}';
    }
}
