/*
 * Shows one group's chat, stored in Firebase Realtime Database under groups/Messages/<group>.
 * onCreate reads uid, nickname and group from the default shared preferences and loads the latest
 * ten messages once. It also attaches a live listener on the newest message that appends only
 * other users' messages, while the user's own messages are added locally when their write
 * completes. The isFirstRun flag links the two: the live listener's first delivery, already
 * covered by the initial load, is skipped. A broadcast receiver registered in onResume updates
 * avatars or signs the user out, and onDestroy detaches both the receiver and the live listener.
 */
package com.zalvarex.xmppmessenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.xmppmessenger.adapters.ChatMessageAdapter;
import com.zalvarex.xmppmessenger.data.model.ChatMessage;
import com.zalvarex.xmppmessenger.data.model.LoggedInUser;
import com.zalvarex.xmppmessenger.data.model.LoggedInUserModel;
import com.zalvarex.xmppmessenger.services.ChatService;
import com.zalvarex.xmppmessenger.ui.KeyboardUtil;
import com.zalvarex.xmppmessenger.ui.login.LoginActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ChatViewActivity extends AppCompatActivity implements ChatMessageAdapter.OnInformRecyclerViewToScrollDownListener, KeyboardUtil.KeyboardVisibilityListener {
    private static final String TAG = "ChatViewActivity";

    public static List<LoggedInUser> loggedInUsers;

    String group;
    String nickname;
    String uid;

    RecyclerView chatMessagesRecyclerView;
    ChatMessageAdapter adapter;
    EditText messageEditText;
    ImageButton sendMessageButton;

    List<ChatMessage> mChatMessages;

    LoggedInUser me;

    /**
     * Cleared after the live listener's first callback; while it is true that callback appends
     * nothing, because its newest message is also among the ten loaded at start.
     */
    boolean isFirstRun = true;

    /**
     * Root reference of the database; every query in this class is built from it under
     * groups/Messages/<group>.
     */
    DatabaseReference whatsApp;
    /**
     * Kept so onDestroy can detach the live listener, which would otherwise keep firing after the
     * activity is gone.
     */
    ValueEventListener lastMessageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_view);

        mChatMessages = new ArrayList<>();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Each value is null if it has not been stored yet; group is used as a child key in every
        // query below.
        uid = sharedPreferences.getString("uid", null);
        nickname = sharedPreferences.getString("nickname", null);
        group = sharedPreferences.getString("group", null);

        setTitle("Students Hall - " + group);

        chatMessagesRecyclerView = findViewById(R.id.chatMessagesRecyclerView);

        adapter = new ChatMessageAdapter(getApplicationContext(), mChatMessages, nickname);
        adapter.setmOnInformRecyclerViewToScrollDownListener(this);

        chatMessagesRecyclerView.setAdapter(adapter);

        chatMessagesRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        messageEditText = findViewById(R.id.textInput);
        sendMessageButton = findViewById(R.id.textSendButton);

        // May be null when uid is unknown to the model; the send handler then falls back to avatar
        // 0.
        me = LoggedInUserModel.getInstance(getApplicationContext()).getLoggedInUserByUID(uid);

        whatsApp = FirebaseDatabase.getInstance("https://chat-db.example")
                        .getReference();

        // load the latest 10 messages of the group once
        whatsApp.child("groups").child("Messages").child(group)
                .orderByChild("timestamp").limitToLast(10)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The list is cleared before it is filled, so the adapter shows exactly
                        // the loaded messages; an empty group leaves the list empty and skips the
                        // refresh.
                        mChatMessages.clear();
                        if (snapshot.getValue() != null) {
                            for (DataSnapshot child : snapshot.getChildren()) {
                                ChatMessage chatMessage = child.getValue(ChatMessage.class);
                                // A message is marked SENT when its stored uid equals this
                                // device's uid, and RECEIVED otherwise.
                                if (chatMessage.getUid().equals(uid)) {
                                    chatMessage.setType(ChatMessage.Type.SENT);
                                } else {
                                    chatMessage.setType(ChatMessage.Type.RECEIVED);
                                }

                                LoggedInUser user = LoggedInUserModel.getInstance(getApplicationContext()).getLoggedInUserByUID(chatMessage.getUid());
                                if (user != null) {
                                    chatMessage.setAvatarId(user.getAvatarId());
                                } else {
                                    // Senders unknown to LoggedInUserModel get the first avatar as
                                    // a default.
                                    chatMessage.setAvatarId(Constants.avatars[0]);
                                }

                                mChatMessages.add(chatMessage);
                            }

                            adapter.notifyDataSetChanged();
                            // Scrolls to the last row after the refresh so the newest message is
                            // visible.
                            adapter.informRecyclerViewToScrollDown();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });


        sendMessageButton.setOnClickListener(view -> {

            final String newMessageText = messageEditText.getText().toString();

            // Empty input is ignored and nothing is written.
            if (newMessageText.length() > 0) {
                // A random UUID becomes the child key; the queries order by the timestamp field,
                // not by the key.
                String key = UUID.randomUUID().toString();

                final ChatMessage chatMessage = new ChatMessage(uid, newMessageText);

                // An avatarId extra on the launching intent takes precedence; otherwise the stored
                // user's avatar is used, or 0 if that user is unknown.
                int avatarId = getIntent().getIntExtra("avatarId", me != null ? me.getAvatarId() : 0);
                chatMessage.setAvatarId(avatarId);

                whatsApp.child("groups").child("Messages").child(group)
                        .child(key).setValue(chatMessage).addOnCompleteListener(task -> {
                            // The message joins the list and the input clears only after the write
                            // succeeds; on failure the text stays in the box.
                            if (task.isSuccessful()) {
                                // The local copy gets the device clock as its timestamp and is
                                // marked SENT; the live listener skips own messages, so this is
                                // how a newly sent message reaches the list.
                                chatMessage.setTimestamp(System.currentTimeMillis());
                                chatMessage.setType(ChatMessage.Type.SENT);

                                adapter.addMessage(chatMessage);

                                messageEditText.getText().clear();
                            }
                });
        }});

        // append messages received from other users
        List<ChatMessage> lastMessages = new ArrayList<>();
        // limitToLast(1) makes each callback deliver just the group's newest message. Example:
        // with 15 messages, the first callback carries message 15, which the initial load already
        // shows, and is ignored through isFirstRun; a later message 16 from another user is
        // appended.
        lastMessageListener = whatsApp.child("groups").child("Messages").child(group)
                .orderByChild("timestamp").limitToLast(1)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        // Reused list, cleared on each callback so only this delivery's messages
                        // are appended.
                        lastMessages.clear();

                        // Set once a message from another user arrives; own messages are only
                        // typed here and then dropped.
                        boolean first = false;

                        for (DataSnapshot child : snapshot.getChildren()) {
                            ChatMessage chatMessage = child.getValue(ChatMessage.class);
                            if (!chatMessage.getUid().equals(uid)) {
                                first = true;
                                chatMessage.setType(ChatMessage.Type.RECEIVED);

                                LoggedInUser user = LoggedInUserModel.getInstance(getApplicationContext()).getLoggedInUserByUID(chatMessage.getUid());
                                if (user != null) {
                                    chatMessage.setAvatarId(user.getAvatarId());
                                } else {
                                    chatMessage.setAvatarId(Constants.avatars[0]);
                                }

                                lastMessages.add(chatMessage);
                            } else {
                                chatMessage.setType(ChatMessage.Type.SENT);
                            }
                        }

                        // Both conditions are needed: own messages must not be added twice, and
                        // the first delivery duplicates the initial load.
                        if (first && !isFirstRun) {
                            mChatMessages.addAll(lastMessages);
                            adapter.notifyDataSetChanged();
                            adapter.informRecyclerViewToScrollDown();
                        }

                        isFirstRun = false;
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

        // Listener to keyboard visibility change events
        KeyboardUtil.setKeyboardVisibilityListener(this, this);

        // Requests a scroll with whatever the adapter holds at this moment; the asynchronous load
        // requests its own scroll when messages arrive.
        adapter.informRecyclerViewToScrollDown();

    }

    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public void onResume() {
        super.onResume();

        // A new receiver is built on every resume, replacing the one of the last resume;
        // onDestroy unregisters it.
        if (mBroadcastReceiver != null) unregisterReceiver(mBroadcastReceiver);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only these two actions pass the filter registered below.
                if (action.equals("com.zalvarex.xmppmessenger.ui_added_users")) {
                    Log.d(TAG, "Getting added users ... ");

                    // update avatars of chat messages
                    for (ChatMessage chatMessage : mChatMessages) {
                        // Every message whose sender uid equals the broadcast uid gets the new
                        // avatar, or 0 if the extra is missing; refresh then redraws the list.
                        if (chatMessage.getUid().equals(intent.getStringExtra("uid"))) {
                            chatMessage.setAvatarId(intent.getIntExtra("avatarId", 0));
                        }
                    }
                    adapter.refresh();
                } else if (action.equals("com.zalvarex.xmppmessenger.ui_user_banned")) {
                    // Sign-out happens only when the banned extra is true: the chat service is
                    // stopped and the login screen opened with signed_out set, the same steps as
                    // the sign-out menu item.
                    if (intent.getBooleanExtra("banned", false)) {
                        Intent stopIntent = new Intent(ChatViewActivity.this, ChatService.class);
                        stopService(stopIntent);
                        Intent loginIntent = new Intent(ChatViewActivity.this, LoginActivity.class);
                        loginIntent.putExtra("signed_out", true);
                        startActivity(loginIntent);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter("com.zalvarex.xmppmessenger.ui_added_users");
        filter.addAction("com.zalvarex.xmppmessenger.ui_user_banned");
        // Registered as not exported, so broadcasts from other apps are not delivered to this
        // receiver.
        ContextCompat.registerReceiver(this, mBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        // Rebuilds the same query used in onCreate so the listener attached there is removed.
        whatsApp.child("groups").child("Messages").child(group)
                .orderByChild("timestamp").limitToLast(1).removeEventListener(lastMessageListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_chat_view_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.sign_out:
                // ChatService is stopped before login opens with signed_out set; the item is still
                // passed on to the superclass afterwards.
                Intent stopIntent = new Intent(this, ChatService.class);
                stopService(stopIntent);
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("signed_out", true);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onInformRecyclerViewToScrollDown(int groupMessagesCount) {
        // Positions are zero-based, so a count of 10 scrolls to position 9, the last row.
        chatMessagesRecyclerView.scrollToPosition(groupMessagesCount - 1);
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
        // Both showing and hiding the keyboard trigger a scroll to the last message, which keeps
        // the newest one in view.
        adapter.informRecyclerViewToScrollDown();
    }
}
