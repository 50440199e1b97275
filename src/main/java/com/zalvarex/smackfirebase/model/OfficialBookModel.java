package com.zalvarex.smackfirebase.model;

/**
 * One official book, read from Firebase under official_books/grade/category (or
 * official_books/OTHER/level/category). Firebase holds the name and url; the category, grade and
 * download status ("DOWNLOADED" or "NOT DOWNLOADED") are set by the app.
 */
public class OfficialBookModel {

    private String name;
    private String url;
    private String category;
    private String grade;
    /**
     * A plain string, not a flag: any value other than the two named above matches neither state.
     */
    private String status;

    /**
     * Firebase needs the empty constructor; category, grade and status stay null until the app
     * sets them.
     */
    public OfficialBookModel() {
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
