/*
 * Holds one chat group's name, description and welcome text for two stores. getContentValues turns
 * them into the three columns of the local table. Firebase maps the same getters and setters, and
 * @Exclude keeps persistID out of what it reads and writes.
 */
package com.zalvarex.xmppmessenger.data.model;

import android.content.ContentValues;

import com.google.firebase.database.Exclude;

/**
 * A chat group: a chat_group row, and the values under groups/GroupNames/<name> in Firebase (the
 * name is the child key).
 */
public class Group {

    private String name;
    private String description;
    private String welcome;
    @Exclude
    private int persistID;

    /**
     * Firebase needs a no-argument constructor to build a Group from a snapshot.
     */
    public Group() {
    }

    public Group(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWelcome() {
        return welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    @Exclude
    public int getPersistID() {
        return persistID;
    }

    @Exclude
    public void setPersistID(int persistID) {
        this.persistID = persistID;
    }

    @Exclude
    public ContentValues getContentValues() {
        // persistID is left out, so these values carry no row id.
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("description", description);
        values.put("welcome", welcome);
        return values;
    }
}
