/*
 * Binds one LoggedInUser to a contact row, showing the nickname and an avatar picked from
 * Constants.avatars by avatarId. The click listener is attached once, when the row is built, but
 * it reads the bound contact and the adapter's listener only at click time, so a recycled row
 * reports whichever user was bound last.
 */
package com.zalvarex.xmppmessenger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.xmppmessenger.Constants;
import com.zalvarex.xmppmessenger.R;
import com.zalvarex.xmppmessenger.data.model.LoggedInUser;

/**
 * Row in the contact list showing one user; clicks report the user's nickname to the adapter's
 * listener.
 */
class ContactHolder extends RecyclerView.ViewHolder {

    private ContactListAdapter mContactListAdapter;
    private LoggedInUser mContact;
    private ImageView profileImage;
    private TextView nicknameTextView;

    public ContactHolder(View itemView, ContactListAdapter contactListAdapter) {
        super(itemView);

        mContactListAdapter = contactListAdapter;

        profileImage = itemView.findViewById(R.id.profile);
        nicknameTextView = itemView.findViewById(R.id.contact_nickname);

        itemView.setOnClickListener(v -> {
            // Looked up on each click rather than stored, so a listener set on the adapter later
            // is still used; while it is null, a click does nothing.
            ContactListAdapter.OnItemClickListener listener = mContactListAdapter.getmOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(mContact.getNickname());
            }
        });
    }

    void bindContact(LoggedInUser contact) {
        mContact = contact;

        nicknameTextView.setText(contact.getNickname());
        // An id out of range, for example -1, or 12 with twelve avatars, falls back to
        // default_profile instead of throwing.
        if (contact.getAvatarId() >= 0 && contact.getAvatarId() < Constants.avatars.length) {
            profileImage.setImageResource(Constants.avatars[contact.getAvatarId()]);
        } else {
            profileImage.setImageResource(R.drawable.default_profile);
        }
    }
}
