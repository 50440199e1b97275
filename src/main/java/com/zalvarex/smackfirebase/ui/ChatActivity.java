/*
 * Opens the chat screen, taking the first database instance offline and bringing the second
 * online, then keeps a root reference to the second in whatsApp.
 */
package com.zalvarex.smackfirebase.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvarex.smackfirebase.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class ChatActivity extends AppCompatActivity {

    private static final String TAG = "ChatActivity";

    DatabaseReference whatsApp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setTitle(getString(R.string.leban_studenthall));

        FirebaseDatabase.getInstance("https://library-db.example").goOffline();
        FirebaseDatabase.getInstance("https://chat-db.example").goOnline();

        whatsApp = FirebaseDatabase.getInstance("https://chat-db.example").getReference();

    }
}
