package com.zalvarex.smackfirebase.model;

/**
 * One year of an exam as Firebase stores it under exams/<grade><lang>/<name>/session-N/<year>: the
 * checksum of its PDF, its page count (0 while it is not available) and its download link.
 */
public class Exam {
    /**
     * Field names must match the child keys under the year node, because Firebase maps them by
     * name.
     */
    private long checksum;
    /**
     * An int here; ExamItem keeps the same count as text.
     */
    private int numOfPages;
    private String link;

    public Exam() {
    }

    public long getChecksum() {
        return checksum;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    public int getNumOfPages() {
        return numOfPages;
    }

    public void setNumOfPages(int numOfPages) {
        this.numOfPages = numOfPages;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
