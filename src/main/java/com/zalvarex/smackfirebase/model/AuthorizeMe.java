package com.zalvarex.smackfirebase.model;

import com.google.firebase.database.Exclude;

/**
 * A user's request for a licence, kept in Firebase under authorizeme/uid: the user's uid, the
 * phone number given and whether the admin has authorized it. The selected flag is the admin's
 * checkbox in the list and is not stored.
 */
public class AuthorizeMe {

    private String uid;
    private String phone;
    private boolean authorized;
    private boolean selected;

    /**
     * Firebase needs this no-argument constructor to build the object before it fills the fields
     * through the setters.
     */
    public AuthorizeMe() {
    }

    public AuthorizeMe(String uid, String phone, boolean authorized) {
        this.uid = uid;
        this.phone = phone;
        this.authorized = authorized;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    /**
     * Exclude on the getter keeps this field out of Firebase writes; without it the checkbox state
     * would be stored.
     */
    @Exclude
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "AuthorizeMe{uid='" + uid + "', phone='" + phone + "', authorized=" + authorized + '}';
    }
}
