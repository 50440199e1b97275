/*
 * Binds one Group row in the chat list: it shows an image chosen from the group's name and the
 * group's description, and passes taps to the owning ChatListAdapter's click listener along with
 * the group name. The holder keeps the last bound Group in mGroup. The click handler is set once
 * in the constructor, so when RecyclerView reuses this row, a tap reports whichever group the row
 * shows at that moment.
 */
package com.zalvarex.xmppmessenger.adapters;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.xmppmessenger.R;
import com.zalvarex.xmppmessenger.data.model.Group;

class ChatHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "ChatHolder";

    private ChatListAdapter mChatListAdapter;
    private Group mGroup;
    private ImageView profileImage;
    private TextView messageAbstractTextView;

    public ChatHolder(View itemView, ChatListAdapter chatListAdapter) {
        super(itemView);

        mChatListAdapter = chatListAdapter;

        profileImage = itemView.findViewById(R.id.profile);
        messageAbstractTextView = itemView.findViewById(R.id.message_abstract);

        // The listener is read from the adapter when the tap happens, not when the holder is
        // built, so a listener set later still gets clicks. A null listener means the tap does
        // nothing.
        itemView.setOnClickListener(v -> {
            Log.d(TAG, "We clicked on the item in recycler view");
            ChatListAdapter.OnItemClickListener listener = mChatListAdapter.getmOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(mGroup.getName());
            }
        });
    }

    void bindChat(Group group) {
        mGroup = group;

        profileImage.setImageResource(groupImage(group.getName()));
        messageAbstractTextView.setText(mGroup.getDescription());
    }

    private int groupImage(String groupName) {

        // Matching ignores case, so "gs", "Gs" and "GS" all give grade_gs. Any other name, such as
        // "Math", falls through to the default profile image.
        switch (groupName.toUpperCase()) {
            case "GS":
                return R.drawable.grade_gs;
            case "SE":
                return R.drawable.grade_se;
            case "BREVET":
                return R.drawable.grade_9_chat;
            case "HL":
                return R.drawable.grade_hl;
            case "LS":
                return R.drawable.grade_ls;
            default:
                return R.drawable.default_profile;
        }
    }
}
