/*
 * Fills one message row with the sender's nickname (looked up by UID through the adapter), the
 * message text, the formatted time and an avatar. The avatar comes from Constants.avatars when the
 * message's avatar id is a valid index. For any other id, the sender's record under users/<uid> in
 * the Firebase Realtime Database is read once. That user is cached in LoggedInUserModel, and the
 * adapter's refresh() then rebinds every row with the fetched nickname and avatar.
 */
package com.zalvarex.xmppmessenger.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.xmppmessenger.Constants;
import com.zalvarex.xmppmessenger.R;
import com.zalvarex.xmppmessenger.data.model.ChatMessage;
import com.zalvarex.xmppmessenger.data.model.LoggedInUser;
import com.zalvarex.xmppmessenger.data.model.LoggedInUserModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

class ChatMessageViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "ChatMessageHolder";
    private TextView mMessageSender, mMessageBody, mMessageTimestamp;
    private ImageView profileImage;

    private ChatMessageAdapter mChatMessageAdapter;

    public ChatMessageViewHolder(View itemView, ChatMessageAdapter chatMessageAdapter) {
        super(itemView);
        mChatMessageAdapter = chatMessageAdapter;
        mMessageSender = itemView.findViewById(R.id.text_sender);
        mMessageBody = itemView.findViewById(R.id.text_message_body);
        mMessageTimestamp = itemView.findViewById(R.id.text_message_timestamp);
        profileImage = itemView.findViewById(R.id.profile);
    }

    void bindChatMessage(ChatMessage chatMessage) {
        mMessageSender.setText(mChatMessageAdapter.getLoggedInUserNicknameByUID(chatMessage.getUid()));
        mMessageBody.setText(chatMessage.getMessage());
        mMessageTimestamp.setText(chatMessage.getFormattedTime());
        // Clears the image first, so a reused row does not keep the previous message's avatar
        // while a fetch is pending.
        profileImage.setImageResource(0);
        // Only ids from 0 up to one less than the array length are used as indexes. If the array
        // held 6 entries, ids 0 to 5 pick an image, while -1 or 6 start the database lookup.
        if (chatMessage.getAvatarId() >= 0 && chatMessage.getAvatarId() < Constants.avatars.length) {
            profileImage.setImageResource(Constants.avatars[chatMessage.getAvatarId()]);
        } else {
            // Unknown avatar: fetch the sender's profile and cache it locally
            FirebaseDatabase.getInstance("https://chat-db.example").getReference()
                    .child("users").child(chatMessage.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // getValue returns null when no user exists at that path; the row then keeps
                    // what it shows.
                    LoggedInUser loggedInUser = dataSnapshot.getValue(LoggedInUser.class);
                    if (loggedInUser == null) return;
                    // The UID is the path key, not part of the stored value, so it is copied from
                    // the message. This lets getLoggedInUserNicknameByUID match the cached user.
                    loggedInUser.setUid(chatMessage.getUid());
                    mMessageSender.setText(loggedInUser.getNickname());
                    // Storing the avatar id on the message means the next bind of this message
                    // takes the array branch instead of fetching again.
                    chatMessage.setAvatarId(loggedInUser.getAvatarId());
                    LoggedInUserModel.getInstance(mChatMessageAdapter.mContext).addLogginUserOrUpdate(loggedInUser);
                    // refresh() reloads the cached users and rebinds all rows, so other messages
                    // from the same sender also show the fetched nickname.
                    mChatMessageAdapter.refresh();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }
}
