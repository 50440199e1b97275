package com.zalvarex.smackfirebase.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One CRDP ebook, read from Firebase under crdp/grade/lang and cached in Room. Firebase holds the
 * url, thumbnail url and size in bytes; the name is the child key, and grade, lang and the
 * download flag are set by the app.
 */
@Entity(tableName = "CrdpEbook")
public class FirebaseGradeEbook {

    /**
     * Not part of the Firebase data; 0 until Room assigns it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int persistID;

    /**
     * Not a Firebase field value; it stays null until the app copies the child key into it.
     */
    private String name;
    private String url;
    private String thumbnailUrl;
    /**
     * Size in bytes as a long, for example 2097152 for a 2 MB file.
     */
    private long size;
    /**
     * getCrdpEBooksByGradeAndLanguage matches on grade and lang, so both must be set before insert
     * for the row to be found.
     */
    private String grade;
    private String lang;
    private boolean downloaded;

    /**
     * Used by Room and by Firebase, which fill the fields through the setters.
     */
    public FirebaseGradeEbook() {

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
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

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public String toString() {
        return "FirebaseGradeEbook{" +
                "persistID=" + persistID +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", size=" + size +
                ", grade='" + grade + '\'' +
                ", lang='" + lang + '\'' +
                ", downloaded=" + downloaded +
                '}';
    }
}
