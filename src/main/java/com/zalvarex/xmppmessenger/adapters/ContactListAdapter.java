/*
 * Shows each LoggedInUser in the given list as a contact_list_item row, filled in by
 * ContactHolder.bindContact. The adapter holds an OnItemClickListener that holders read through
 * the getter. That listener reports the chosen contact as a String.
 */
package com.zalvarex.xmppmessenger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.xmppmessenger.R;
import com.zalvarex.xmppmessenger.data.model.LoggedInUser;

import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter<ContactHolder> {

    private Context mContext;
    private List<LoggedInUser> mContacts;

    private static final String TAG = "ContactListAdapter";

    /**
     * Stays null until setmOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener;

    public ContactListAdapter(Context context, List<LoggedInUser> contacts) {
        mContext = context;
        mContacts = contacts;
    }

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the row take the parent's layout
        // parameters, while RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item, parent, false);
        return new ContactHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        LoggedInUser contact = mContacts.get(position);
        holder.bindContact(contact);
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String contact);
    }
}
