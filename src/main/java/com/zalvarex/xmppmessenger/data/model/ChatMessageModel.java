/*
 * Process-wide holder for a list of chat messages that notifies one registered listener after each
 * addition; getMessages hands out the list field itself rather than a copy.
 */
package com.zalvarex.xmppmessenger.data.model;

import android.content.Context;

import java.util.List;

public class ChatMessageModel {

    private static ChatMessageModel sChatMessages;
    List<ChatMessage> messages;
    private Context context;
    private OnMessageAddListener mOnMessageAddListener;

    /**
     * The first context passed wins; later calls return the same instance and ignore their
     * argument.
     */
    public static ChatMessageModel getInstance(Context context) {
        if (sChatMessages == null) {
            sChatMessages = new ChatMessageModel(context);
        }
        return sChatMessages;
    }

    public void setmOnMessageAddListener(OnMessageAddListener mOnMessageAddListener) {
        this.mOnMessageAddListener = mOnMessageAddListener;
    }

    public ChatMessageModel(Context context) {
        this.context = context;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * Calls the listener without a null check, so setmOnMessageAddListener must run before any
     * message is added.
     */
    public void addMessage(ChatMessage msg) {
        messages.add(msg);
        mOnMessageAddListener.onAddMessage();
    }

    public interface OnMessageAddListener {
        void onAddMessage();
    }
}
