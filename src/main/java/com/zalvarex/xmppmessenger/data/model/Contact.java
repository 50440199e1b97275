/*
 * Contact record used with Firebase and Java serialization: only the nickname is mapped to the
 * database, while uid and subscription state are @Exclude fields kept locally. Each constructor
 * fills the uid plus either the subscription type or the nickname, and leaves the other null.
 */
package com.zalvarex.xmppmessenger.data.model;

import com.google.firebase.database.Exclude;

import java.io.Serializable;

public class Contact implements Serializable {

    private String nickname;
    @Exclude
    private String uid;
    @Exclude
    private SubscriptionType subscriptionType;

    public Contact() {
    }

    public Contact(String uid, SubscriptionType subscriptionType) {
        this.uid = uid;
        this.subscriptionType = subscriptionType;
    }

    public Contact(String uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    @Exclude
    public String getUid() {
        return uid;
    }

    @Exclude
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Exclude
    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    @Exclude
    public void setSubscriptionType(SubscriptionType subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    /**
     * Leaves out the subscription type, so two contacts that differ only in subscription print the
     * same text.
     */
    @Override
    @Exclude
    public String toString() {
        return "User = { uid = " + uid + ", nickname = " + nickname + " }";
    }

    /**
     * Nine constants; the field that holds one is excluded from Firebase, so the state is never
     * written there.
     */
    public enum SubscriptionType {
        //subscription states
        NONE_NONE,
        NONE_PENDING,
        NONE_TO,
        PENDING_NONE,
        PENDING_PENDING,
        PENDING_TO,
        FROM_NONE,
        FROM_PENDING,
        FROM_TO
    }

}
