/*
 * Shows a conversation: each ChatMessage in the given list becomes a row, built from the sent or
 * received layout according to its type. Sender nicknames come from a copy of LoggedInUserModel's
 * user list, and refresh() reloads that copy once a holder has fetched a new user. Messages
 * reported by ChatMessageModel through onAddMessage, and messages passed to addMessage, cause a
 * full redraw. Each then calls the scroll listener with the new message count.
 */
package com.zalvarex.xmppmessenger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.xmppmessenger.R;
import com.zalvarex.xmppmessenger.data.model.ChatMessage;
import com.zalvarex.xmppmessenger.data.model.ChatMessageModel;
import com.zalvarex.xmppmessenger.data.model.LoggedInUser;
import com.zalvarex.xmppmessenger.data.model.LoggedInUserModel;

import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageViewHolder> implements ChatMessageModel.OnMessageAddListener {

    /**
     * These view-type codes are returned by getItemViewType and read back in onCreateViewHolder.
     * Any code other than SENT gets the received layout.
     */
    private static final int SENT = 1;
    private static final int RECEIVED = 2;
    public Context mContext;
    private List<ChatMessage> mChatMessagesList;
    private LayoutInflater mLayoutInflater;
    private String mMyNickname;
    private List<LoggedInUser> loggedInUsers;
    private OnInformRecyclerViewToScrollDownListener mOnInformRecyclerViewToScrollDownListener;

    public ChatMessageAdapter(Context context, List<ChatMessage> chatMessagesList, String myNickname) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mMyNickname = myNickname;
        mChatMessagesList = chatMessagesList;
        // This copy does not change until refresh() reloads it, so users cached later stay unknown
        // to name lookups until then.
        loggedInUsers = LoggedInUserModel.getInstance(context).getLoggedInUsers();

        // Registers this adapter with the model so that onAddMessage runs when the model reports a
        // new message.
        ChatMessageModel.getInstance(context).setmOnMessageAddListener(this);
    }

    @Override
    public ChatMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SENT) {
            View view = mLayoutInflater.inflate(R.layout.chat_message_sent, parent, false);
            return new ChatMessageViewHolder(view, this);
        } else {
            View view = mLayoutInflater.inflate(R.layout.chat_message_receieved, parent, false);
            return new ChatMessageViewHolder(view, this);
        }
    }

    public String getmMyNickname() {
        return mMyNickname;
    }

    /**
     * Searches the cached users one by one by UID, and the first match wins. An unknown UID gives
     * "Anonymous"; for example, a message from a user not yet cached shows "Anonymous" until
     * refresh() runs after the fetch.
     */
    public String getLoggedInUserNicknameByUID(String uid) {
        for (LoggedInUser user : loggedInUsers) {
            if (user.getUid().equals(uid))
                return user.getNickname();
        }

        return "Anonymous";
    }

    /**
     * Reloads the user list before redrawing, so every rebound row picks up nicknames cached by
     * holders.
     */
    public void refresh() {
        loggedInUsers = LoggedInUserModel.getInstance(mContext).getLoggedInUsers();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ChatMessageViewHolder holder, int position) {
        ChatMessage chatMessage = mChatMessagesList.get(position);
        holder.bindChatMessage(chatMessage);
    }

    public void setmOnInformRecyclerViewToScrollDownListener(OnInformRecyclerViewToScrollDownListener onInformRecyclerViewToScrollDownListener) {
        mOnInformRecyclerViewToScrollDownListener = onInformRecyclerViewToScrollDownListener;
    }

    /**
     * Passes the current list size, for example 12 right after the twelfth message. The scroll
     * listener must be set through setmOnInformRecyclerViewToScrollDownListener before any message
     * is added.
     */
    public void informRecyclerViewToScrollDown() {
        mOnInformRecyclerViewToScrollDownListener.onInformRecyclerViewToScrollDown(mChatMessagesList.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (mChatMessagesList.get(position).getType() == ChatMessage.Type.SENT) {
            return SENT;
        }

        return RECEIVED;
    }

    @Override
    public int getItemCount() {
        return mChatMessagesList.size();
    }

    @Override
    public void onAddMessage() {
        notifyDataSetChanged();
        informRecyclerViewToScrollDown();
    }

    public void addMessage(ChatMessage chatMessage) {
        // The list is the same object the caller passed in, so the caller's list grows too.
        mChatMessagesList.add(chatMessage);
        notifyDataSetChanged();
        informRecyclerViewToScrollDown();
    }

    public void updateMessage(ChatMessage chatMessage) {
        notifyDataSetChanged();
    }

    public interface OnInformRecyclerViewToScrollDownListener {
        void onInformRecyclerViewToScrollDown(int groupMessagesCount);
    }
}
