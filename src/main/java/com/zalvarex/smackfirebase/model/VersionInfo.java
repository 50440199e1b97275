package com.zalvarex.smackfirebase.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A release of the app as stored in Room. An id of 0 lets Room assign the next one on insert.
 */
@Entity
public class VersionInfo {

    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "version_name")
    private String versionName;

    @ColumnInfo(name = "version_code")
    private long versionCode;

    /**
     * Priority is plain text with no checked set of values, so any comparison rests on the exact
     * strings callers store.
     */
    private String priority;

    public VersionInfo() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
