/*
 * Holds one exam year for a session and can be persisted two ways: Room maps the fields directly,
 * while getContentValues builds a row for the plain SQLite table under the same column names. The
 * Firebase-based constructor copies an Exam's checksum, page count and link and turns the page
 * count into text, leaving status and readStatus unset until a caller fills them.
 */
package com.zalvarex.smackfirebase.model;

import android.content.ContentValues;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One year of an exam in one session. It is stored in Room and in the SQLite table examitems; the
 * Room columns use the examitems names. The selection and download fields only describe the row
 * on screen and are not stored.
 */
@Entity
public class ExamItem {

    /**
     * Zero on a new item, which makes Room generate the key on insert; Room's update and delete
     * find the row by this value, so it must hold the stored id before either is called.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "infoUniqueId")
    private int persistID;

    private String grade;

    @ColumnInfo(name = "examName")
    private String name;

    private String year;
    private String session;
    private long checksum;
    private String numOfPages;
    private String link;
    private String status;
    private int readStatus;

    @Ignore
    private boolean selected = false;
    @Ignore
    private int position;
    @Ignore
    private boolean downloadStart;
    @Ignore
    private boolean downloadProgress;
    @Ignore
    private boolean downloadFinished;
    @Ignore
    private int progress;

    /**
     * Used by Room, which fills the fields through the setters.
     */
    public ExamItem() {

    }

    @Ignore
    public ExamItem(String grade, String name, String year, String session, long checksum, String numOfPages, String link) {
        this.grade = grade;
        this.name = name;
        this.year = year;
        this.session = session;
        this.checksum = checksum;
        this.numOfPages = numOfPages;
        this.link = link;
    }

    /**
     * Takes the checksum, page count and link from the exam read from Firebase. The page count is
     * kept as text, so "0" marks an exam that is not available.
     */
    @Ignore
    public ExamItem(String grade, String name, String year, String session, Exam exam) {
        // Reads the exam's getters directly, so a null exam throws a NullPointerException before
        // any field is set; for example, an Exam with 12 pages becomes numOfPages "12".
        this(grade, name, year, session, exam.getChecksum(), String.valueOf(exam.getNumOfPages()), exam.getLink());
    }

    /**
     * Values for a row of examitems. The id is left out, so SQLite assigns it on insert.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("grade", grade);
        values.put("examName", name);
        values.put("year", year);
        values.put("session", session);
        values.put("checksum", checksum);
        values.put("numOfPages", numOfPages);
        values.put("link", link);
        // A status still null at this point is written as SQL NULL in the status column, and an
        // unset readStatus is written as 0.
        values.put("status", status);
        values.put("readStatus", readStatus);
        return values;
    }

    public int getPersistID() {
        return persistID;
    }

    /**
     * DaoExamItem.insertExamItem returns the new rowid, which belongs here if the same object is
     * later updated or deleted through Room.
     */
    public void setPersistID(int persistID) {
        this.persistID = persistID;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public long getChecksum() {
        return checksum;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    public String getNumOfPages() {
        return numOfPages;
    }

    public void setNumOfPages(String numOfPages) {
        this.numOfPages = numOfPages;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isDownloadStart() {
        return downloadStart;
    }

    public void setDownloadStart(boolean downloadStart) {
        this.downloadStart = downloadStart;
    }

    public void setDownloadProgress(boolean downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setDownloadFinished(boolean downloadFinished) {
        this.downloadFinished = downloadFinished;
    }

    public boolean isDownloadFinished() {
        return downloadFinished;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        // Leaves out checksum, link and the @Ignore fields, so a log line shows the item's
        // identity, page count and stored states only.
        return "ExamItem{" +
                "persistID=" + persistID +
                ", grade='" + grade + '\'' +
                ", name='" + name + '\'' +
                ", year='" + year + '\'' +
                ", session='" + session + '\'' +
                ", numOfPages='" + numOfPages + '\'' +
                ", status='" + status + '\'' +
                ", readStatus=" + readStatus +
                '}';
    }
}
