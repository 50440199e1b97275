/*
 * Lists the users held by LoggedInUserModel and opens a chat when a row is tapped. onCreate reads
 * uid, grade and nickname from the launching intent. It then builds the adapter over the model's
 * user list and registers this activity as the adapter's click listener; a tap starts
 * ChatViewActivity with those three values. The floating button opens a dialog with a single text
 * field for adding a contact.
 */
package com.zalvarex.xmppmessenger;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.xmppmessenger.adapters.ContactListAdapter;
import com.zalvarex.xmppmessenger.data.model.LoggedInUser;
import com.zalvarex.xmppmessenger.data.model.LoggedInUserModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class ContactListActivity extends AppCompatActivity implements
        ContactListAdapter.OnItemClickListener {
    private static final String TAG = "ContactListAct";

    String uid;
    String grade;
    String nickname;

    List<LoggedInUser> mContacts;

    RecyclerView contactListRecyclerView;
    ContactListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Each of these is null if the launcher omitted the extra; they are only passed on to the
        // chat screen.
        uid = getIntent().getStringExtra("uid");
        grade = getIntent().getStringExtra("grade");
        nickname = getIntent().getStringExtra("nickname");

        mContacts = LoggedInUserModel.getInstance(getApplicationContext()).getLoggedInUsers();

        contactListRecyclerView = findViewById(R.id.contact_list_recycler_view);

        contactListRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        mAdapter = new ContactListAdapter(getApplicationContext(), mContacts);
        mAdapter.setmOnItemClickListener(this);

        contactListRecyclerView.setAdapter(mAdapter);

        FloatingActionButton fab = findViewById(R.id.new_contact_button);
        fab.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimaryLib));
        // Each tap builds a fresh dialog through addContact.
        fab.setOnClickListener((view) -> addContact());

    }

    private void addContact() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setTitle(R.string.add_contact_label_text);

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        builder.setPositiveButton(R.string.confirm_add_contact,
                (dialog, which) -> {
                    // TODO manage confirm new contact
                    Log.d(TAG, "User clicked on Confirm");
                });
        builder.setNegativeButton(R.string.cancel_add_contact,
                (dialog, which) -> {
                    Log.d(TAG, "User clicked on Cancel");
                    // Cancel closes the dialog without using the entered text.
                    dialog.cancel();
                });

        builder.show();
    }

    @Override
    public void onItemClick(String nickname) {
        Intent intent = new Intent(this, ChatViewActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("nickname", this.nickname);
        intent.putExtra("grade", grade);
        startActivity(intent);
    }
}
