/*
 * Plain holder of three long values (year, session and updated) with getters and setters; updated
 * starts at 0 and the two-argument constructor sets only year and session.
 */
package com.zalvarex.smackfirebase.model;

public class Update {

    private long year;
    private long session;
    private long updated = 0;

    /**
     * Leaves all three fields at 0.
     */
    public Update() {

    }

    public Update(long year, long session) {

        this.year = year;
        this.session = session;

    }

    public long getYear() {
        return year;
    }

    public void setYear(long year) {
        this.year = year;
    }

    public long getSession() {
        return session;
    }

    public void setSession(long session) {
        this.session = session;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

}
