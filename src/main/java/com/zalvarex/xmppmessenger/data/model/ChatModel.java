/*
 * Supplies the chat groups as six fixed entries, each with the same greeting as its last message,
 * from a lazily created single instance.
 */
package com.zalvarex.xmppmessenger.data.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ChatModel {

    private static ChatModel sChatModels;
    private Context mContext;

    public static ChatModel getInstance(Context context) {
        if (sChatModels == null) {
            sChatModels = new ChatModel(context);
        }
        return sChatModels;
    }

    public ChatModel(Context context) {
        this.mContext = context;
    }

    /**
     * Builds a new list on each call, so a caller that changes the returned list does not alter
     * what the next call returns.
     */
    public List<Chat> getChats() {
        List<Chat> chats = new ArrayList<Chat>();

        chats.add(new Chat("BREVET", "Hey there!"));
        chats.add(new Chat("GS", "Hey there!"));
        chats.add(new Chat("LS", "Hey there!"));
        chats.add(new Chat("SE", "Hey there!"));
        chats.add(new Chat("HL", "Hey there!"));
        chats.add(new Chat("OTHER", "Hey there!"));
        return chats;
    }
}
