/*
 * Holds one group rule's name, value and description. getContentValues turns them into local table
 * columns, and Firebase maps the same properties, while @Exclude leaves persistID out of what it
 * reads and writes.
 */
package com.zalvarex.xmppmessenger.data.model;

import android.content.ContentValues;

import com.google.firebase.database.Exclude;

/**
 * A rule of the chat groups: a group_rule row, and the values under groups/Rules/<name> in
 * Firebase (the name is the child key).
 */
public class GroupRule {

    private String name;
    private String value;
    private String description;
    @Exclude
    private int persistID;

    /**
     * Firebase needs this no-argument constructor to build the object from a snapshot; it then
     * fills the fields through the setters.
     */
    public GroupRule() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
        // No persistID column is written here.
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        values.put("description", description);
        return values;
    }
}
