/*
 * Shows the signed-in user's chat groups and a collapsible rules banner, then opens a group's chat
 * when its row is tapped. onCreate loads the user's uid from default shared preferences and reads
 * the user record, groups and group rules from local models. While the activity is resumed, a
 * receiver reacts to three app broadcasts: it updates the user list, reloads the groups, or signs
 * out after a ban. Tapping a group passes the user list to ChatViewActivity through a static field
 * and stores the group name in preferences before starting it.
 */
package com.zalvarex.xmppmessenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.xmppmessenger.adapters.ChatListAdapter;
import com.zalvarex.xmppmessenger.data.model.Group;
import com.zalvarex.xmppmessenger.data.model.GroupModel;
import com.zalvarex.xmppmessenger.data.model.GroupRule;
import com.zalvarex.xmppmessenger.data.model.GroupRuleModel;
import com.zalvarex.xmppmessenger.data.model.LoggedInUser;
import com.zalvarex.xmppmessenger.data.model.LoggedInUserModel;
import com.zalvarex.xmppmessenger.services.ChatService;
import com.zalvarex.xmppmessenger.ui.login.LoginActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DatabaseReference;

import java.util.List;

public class ChatListActivity extends AppCompatActivity implements ChatListAdapter.OnItemClickListener {

    private static final String TAG = "ChatListActivity";

    private FloatingActionButton newConversationButton;
    DatabaseReference whatsApp;
    String uid;
    String nickname;
    int avatarId;

    RecyclerView chatsRecyclerView;
    ChatListAdapter mAdapter;
    RelativeLayout rulesLayout;
    LinearLayout rulesTxtLayout;
    ImageButton closeRulesBtn;
    TextView rulesTxt;
    ImageButton closeRulesTxtBtn;
    /**
     * Kept up to date by the receiver and given to ChatViewActivity when a group is tapped.
     */
    public List<LoggedInUser> loggedInUsers;
    List<Group> groups;
    List<GroupRule>  groupRules;
    CheckBox showChk;

    /**
     * Stored "show_rules" preference as read in onCreate; checkbox clicks later change the stored
     * value but not this field.
     */
    boolean showRulesLayoutViews;
    /**
     * Created in onResume and unregistered in onPause, so broadcasts are handled only while the
     * activity is in the foreground.
     */
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Null when no "uid" has been stored; the lookup on the next line uses it as is.
        uid = sharedPreferences.getString("uid", null);

        // get nickname and avatar from local database
        LoggedInUser loggedInUser = LoggedInUserModel.getInstance(getApplicationContext()).getLoggedInUserByUID(uid);
        nickname = loggedInUser.getNickname();
        // avatarId is later passed as an extra to ChatViewActivity.
        avatarId = loggedInUser.getAvatarId();
        Log.d(TAG, "UID : " + uid);
        Log.d(TAG, "Nickname : " + nickname);

        // logged in users
        loggedInUsers = LoggedInUserModel.getInstance(getApplicationContext()).getLoggedInUsers();
        groups = GroupModel.getInstance(getApplicationContext()).getGroups();
        groupRules = GroupRuleModel.getInstance(getApplicationContext()).getGroupRules();

        // links
        chatsRecyclerView = findViewById(R.id.chatsRecyclerView);
        chatsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this groups list; a group reload builds a new adapter rather than
        // changing this one.
        mAdapter = new ChatListAdapter(getBaseContext(), groups);
        mAdapter.setmOnItemClickListener(this);
        chatsRecyclerView.setAdapter(mAdapter);

        // rules
        rulesLayout = findViewById(R.id.rulesLayout);
        rulesTxtLayout = findViewById(R.id.rulesTxtLayout);
        closeRulesBtn = findViewById(R.id.closeRulesBtn);
        showChk = findViewById(R.id.showChk);
        closeRulesTxtBtn = findViewById(R.id.closeRulesTxtBtn);
        rulesTxt = findViewById(R.id.rulesTxt);

        // Defaults to true, so the banner shows until the user ticks the checkbox.
        showRulesLayoutViews = sharedPreferences.getBoolean("show_rules", true);

        // Stores the inverse of the box: ticking it writes show_rules=false, so the next onCreate
        // hides the banner and its close button.
        showChk.setOnClickListener(view -> sharedPreferences.edit()
                .putBoolean("show_rules", !showChk.isChecked()).apply());

        if (!showRulesLayoutViews) {
            rulesLayout.setVisibility(View.GONE);
            closeRulesBtn.setVisibility(View.GONE);
        }

        // Hides the banner only for this screen; the preference is left unchanged.
        closeRulesBtn.setOnClickListener(view -> {
            rulesLayout.setVisibility(View.GONE);
            closeRulesBtn.setVisibility(View.GONE);
        });

        // Closing the full rules text brings the collapsed banner and its close button back.
        closeRulesTxtBtn.setOnClickListener(view -> {
            rulesTxtLayout.setVisibility(View.GONE);
            rulesLayout.setVisibility(View.VISIBLE);
            closeRulesBtn.setVisibility(View.VISIBLE);
        });

        // Tapping the banner swaps it for the full rules text.
        rulesLayout.setOnClickListener(view -> {
            rulesTxtLayout.setVisibility(View.VISIBLE);
            rulesLayout.setVisibility(View.GONE);
            closeRulesBtn.setVisibility(View.GONE);

            // Rules are reread at tap time, so rules saved after onCreate also appear.
            List<GroupRule> mRules = GroupRuleModel.getInstance(getApplicationContext()).getGroupRules();

            StringBuilder rulesStr = new StringBuilder();
            // attaching rules
            for (GroupRule rule: mRules) {
                // Each rule is rendered as "<h4><b>N</b></h4><font
                // color='red'><em>V</em></font><br>D" for name N, value V and description D, and
                // Html.fromHtml styles it.
                rulesStr.append("<h4><b>");
                rulesStr.append(rule.getName());
                rulesStr.append("</b></h4>");

                rulesStr.append("<font color='red'><em>");
                rulesStr.append(rule.getValue());
                rulesStr.append("</em></font>");

                rulesStr.append("<br>");
                rulesStr.append(rule.getDescription());
            }
            rulesTxt.setText(Html.fromHtml(rulesStr.toString()));
        });

        // ask the running chat service for the users added to the groups
        try {
            // Any exception from this call is swallowed, so the screen still opens without it.
            ChatService.getmChatBackgroundRunning().getAddedUsers(uid, groups, groupRules);
        } catch (Exception ignored) {

        }

        // floating conversation button
        newConversationButton = findViewById(R.id.new_conversation_floating_button);

        // floating conversation button edit color
        newConversationButton.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimaryLib));

        // The floating button opens ContactListActivity.
        newConversationButton.setOnClickListener(v -> {
            startActivity(new Intent(ChatListActivity.this, ContactListActivity.class));

        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new receiver is built on each resume, which pairs with the unregister in onPause.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (action.equals("com.zalvarex.xmppmessenger.ui_added_users")) {
                    // user added to the group
                    LoggedInUser user = new LoggedInUser();
                    user.setUid(intent.getStringExtra("uid"));
                    user.setNickname(intent.getStringExtra("nickname"));
                    user.setAvatarId(intent.getIntExtra("avatarId", 0));
                    user.setRegisteredTimestamp(intent.getLongExtra("timestampLong", 0));
                    user.setDateTimestamp(intent.getLongExtra("dateTimestampLong", 0));
                    // the service has stored it; it replaces any older copy in the list
                    loggedInUsers.removeIf(u -> u.getUid().equals(user.getUid()));
                    // Removing by uid first keeps at most one entry per uid in the list.
                    loggedInUsers.add(user);

                } else if (action.equals("com.zalvarex.xmppmessenger.ui_added_groups")) {
                    // reload groups and rules from the local database
                    groups = GroupModel.getInstance(getApplicationContext()).getGroups();
                    groupRules = GroupRuleModel.getInstance(getApplicationContext()).getGroupRules();
                    // The new adapter needs the click listener set again, or taps on group rows
                    // would not reach onItemClick.
                    mAdapter = new ChatListAdapter(getBaseContext(), groups);
                    mAdapter.setmOnItemClickListener(ChatListActivity.this);
                    chatsRecyclerView.setAdapter(mAdapter);

                } else if (action.equals("com.zalvarex.xmppmessenger.ui_user_banned")) {
                    // Defaults to false, so a broadcast without the extra never signs the user
                    // out.
                    boolean isBanned = intent.getBooleanExtra("banned", false);
                    if (isBanned) {
                        // stop Xmpp Chat connection
                        stopService(new Intent(ChatListActivity.this, ChatService.class));

                        // Reuses the intent variable; the "signed_out" extra tells LoginActivity
                        // that the user signed out.
                        intent = new Intent(ChatListActivity.this, LoginActivity.class);
                        intent.putExtra("signed_out", true); // user signed out
                        startActivity(intent);
                    }
                }
            }
        };

        // Only these three actions reach the receiver; it is registered as not exported, so only
        // broadcasts from this app are delivered.
        IntentFilter filter = new IntentFilter("com.zalvarex.xmppmessenger.ui_added_users");
        filter.addAction("com.zalvarex.xmppmessenger.ui_added_groups");
        filter.addAction("com.zalvarex.xmppmessenger.ui_user_banned");
        // The receiver is registered in onResume and removed in onPause.
        ContextCompat.registerReceiver(this, mBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        // The null check covers an onPause with no receiver created yet.
        super.onPause();
        // unregister broadcast receiver if created
        if (mBroadcastReceiver != null)
            unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_chat_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sign-out stops the chat service first, then opens LoginActivity with the signed_out
        // flag, the same steps a ban triggers.
        if (item.getItemId() == R.id.sign_out) {

            stopService(new Intent(ChatListActivity.this, ChatService.class));

            Intent intent = new Intent(ChatListActivity.this, LoginActivity.class);
            intent.putExtra("signed_out", true); // user signed out
            startActivity(intent);
        }  else if (item.getItemId() == R.id.show_rules) {
            // Shows the banner again whatever the preference says, and ticks the checkbox when the
            // value read in onCreate was false.
            rulesLayout.setVisibility(View.VISIBLE);
            closeRulesBtn.setVisibility(View.VISIBLE);
            showChk.setChecked(!showRulesLayoutViews);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // go to the home screen instead of going back
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Sends the user to the home screen instead of finishing, so this activity stays in the
        // back stack.
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onItemClick(String group) {
        // The static field must be set before startActivity so the new activity finds the list.
        ChatViewActivity.loggedInUsers = loggedInUsers;
        Intent intent = new Intent(ChatListActivity.this, ChatViewActivity.class);
        intent.putExtra("avatarId", avatarId);
        // The group travels through preferences, not as an extra; apply updates the in-memory
        // preferences at once, so later reads of "group" see it.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("group", group).apply();
        startActivity(intent);

    }
}
