/*
 * Shows one row per Group in a RecyclerView, inflating chat_list_item for each row and handing the
 * group to a ChatHolder built with this adapter. The list is held by reference, so its contents
 * when a row is bound decide what that row shows, and the click listener stays null until
 * setmOnItemClickListener is called.
 */
package com.zalvarex.xmppmessenger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.xmppmessenger.R;
import com.zalvarex.xmppmessenger.data.model.Group;

import java.util.List;

/**
 * Lists the chat groups; item clicks are forwarded through OnItemClickListener.
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatHolder> {

    private Context mContext;
    private List<Group> mGroups;

    private OnItemClickListener mOnItemClickListener;

    public ChatListAdapter(Context context, List<Group> groups) {
        mContext = context;
        mGroups = groups;
    }

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item, parent, false);
        // The holder gets this adapter rather than the listener itself, so a listener set after
        // the row was created can still be read through getmOnItemClickListener.
        return new ChatHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        // position must be below the current size of mGroups, which getItemCount reports.
        holder.bindChat(mGroups.get(position));
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    /**
     * Receives the clicked group's name.
     */
    public interface OnItemClickListener {
        void onItemClick(String group);
    }
}
