package com.zalvarex.smackfirebase.model;

/**
 * A licence in Firebase under licenses/key: the phone number it was given to, the number of
 * devices and whether it is authorized. The key is the licensed user's uid, or for a licence not
 * yet assigned a short key; uid is set by the app from the key and not stored.
 */
public class License {

    private String uid;
    private String phone;
    /**
     * A long, because Firebase reads whole numbers as Long.
     */
    private long devices;
    private boolean authorized;

    /**
     * uid stays null until setUid is called with the key.
     */
    public License(String phone, long devices, boolean authorized) {
        this.phone = phone;
        this.devices = devices;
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

    public long getDevices() {
        return devices;
    }

    public boolean isAuthorized() {
        return authorized;
    }
}
