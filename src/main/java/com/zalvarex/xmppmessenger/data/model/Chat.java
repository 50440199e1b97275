/*
 * Plain holder pairing a chat group's name with the text of its last message; both fields can be
 * changed through setters and nothing is checked.
 */
package com.zalvarex.xmppmessenger.data.model;

public class Chat {

    private String group;
    private String lastMessage;

    public Chat(String group, String lastMessage) {
        this.group = group;
        this.lastMessage = lastMessage;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }
}
