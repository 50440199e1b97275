package com.zalvarex.smackfirebase.model;

import android.content.ContentValues;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One exam subject of a grade. It is read from Firebase under the grade's node, stored in Room,
 * and also kept in the SQLite grade tables (BREVET, GS, LS, SE, HL), which share the columns
 * infoUniqueId, examName, size and status. The Room columns use the same names.
 */
@Entity
public class ExamInfo {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "infoUniqueId")
    private int persistID;

    @ColumnInfo(name = "examName")
    private String name;

    /**
     * A double, unlike Ebook's text size, so it can be compared as a number.
     */
    private double size;
    private String status;
    /**
     * grade and downloaded exist only in Room; getContentValues leaves them out, so the SQLite
     * grade tables never hold them.
     */
    private String grade;
    private boolean downloaded;

    /**
     * Used by Room and by Firebase, which fill the fields through the setters.
     */
    public ExamInfo() {

    }

    /**
     * Ignore makes Room build rows through the empty constructor; with this constructor, grade
     * stays null until it is set.
     */
    @Ignore
    public ExamInfo(String name, double size, String status) {
        this.name = name;
        this.size = size;
        this.status = status;
    }

    /**
     * Values for a row of a SQLite grade table. The id is left out, so SQLite assigns it.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("examName", name);
        values.put("size", size);
        values.put("status", status);
        return values;
    }

    public int getPersistID() {
        return persistID;
    }

    public void setPersistID(int persistID) {
        this.persistID = persistID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public String toString() {
        return "ExamInfo{" +
                "persistID=" + persistID +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", status='" + status + '\'' +
                ", grade='" + grade + '\'' +
                ", downloaded=" + downloaded +
                '}';
    }
}
