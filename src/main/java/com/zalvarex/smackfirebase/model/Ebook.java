package com.zalvarex.smackfirebase.model;

/**
 * One book of a category. Read from Firebase under Ebooks/type/category/book (name, pages, size
 * as text and url) and stored in the SQLite table ebookitems with its status; the selection and
 * download fields only describe the row on screen and are not stored.
 */
public class Ebook {

    /**
     * These are not among the fields Firebase holds; they tie the book to its ebookitems row and
     * its category.
     */
    private int persistID;
    private long categoryID;
    private String name;
    private long pages;
    /**
     * Kept as display text, unlike ExamInfo's numeric size, so it cannot be summed or compared as
     * a number.
     */
    private String size;
    private String url;
    private String status;

    /**
     * Starts false, so a freshly loaded book shows unchecked.
     */
    private boolean selected = false;
    private int position;
    private boolean downloadStart;
    private boolean downloadFinished;
    private int progress;

    /**
     * Used by Firebase, which fills the fields through the setters.
     */
    public Ebook() {

    }

    /**
     * Fills only the Firebase fields; status and both ids stay unset until the row is stored.
     */
    public Ebook(String name, long pages, String size, String url) {
        this.name = name;
        this.pages = pages;
        this.size = size;
        this.url = url;
    }

    public int getPersistID() {
        return persistID;
    }

    public void setPersistID(int persistID) {
        this.persistID = persistID;
    }

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Zero pages marks a book that is not available yet.
     */
    public long getPages() {
        return pages;
    }

    public void setPages(long pages) {
        this.pages = pages;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * "downloaded" once the file is on disk, "none" otherwise.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public void setDownloadFinished(boolean downloadFinished) {
        this.downloadFinished = downloadFinished;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
