/*
 * Keeps local users, groups and group rules in step with a Firebase Realtime Database and tells
 * the UI through broadcasts limited to this app's package. getIsBanned keeps a live listener on
 * the user's banned flag, saves it to shared preferences, reports it to the owning context through
 * UserStateListener and broadcasts it. ChatService reacts to a not-banned state by calling
 * getUsersFromFirebase, which reads all users or only those registered since the stored record.
 * getAddedUsers watches the newest user and downloads groups and rules when none are held locally,
 * or when a global update flag is set and this user's own flag is false.
 */
package com.zalvarex.xmppmessenger.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.zalvarex.xmppmessenger.data.model.Group;
import com.zalvarex.xmppmessenger.data.model.GroupModel;
import com.zalvarex.xmppmessenger.data.model.GroupRule;
import com.zalvarex.xmppmessenger.data.model.GroupRuleModel;
import com.zalvarex.xmppmessenger.data.model.LoggedInUser;
import com.zalvarex.xmppmessenger.data.model.LoggedInUserModel;
import com.zalvarex.xmppmessenger.listeners.UserStateListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatBackgroundRunning {
    private static final String TAG = "ChatBackground";
    private final Context mApplicationContext;
    /**
     * Root reference of the remote database; every path used below is built from it.
     */
    DatabaseReference whatsApp;
    DatabaseReference firebaseUsers;
    UserStateListener mUserStateListener;
    SharedPreferences prefs;

    public ChatBackgroundRunning(Context context) {
        Log.d(TAG, "ChatBackground constructor called.");
        mApplicationContext = context;
        // getInstance with the same URL returns the same database object, so the references built
        // later in getIsBanned point into the same database as this root.
        whatsApp = FirebaseDatabase.getInstance("https://chat-db.example").getReference();
        firebaseUsers = whatsApp.child("users");
        // The context must implement UserStateListener, or this cast throws ClassCastException;
        // ChatService passes itself.
        mUserStateListener = (UserStateListener) context;
        prefs = PreferenceManager.getDefaultSharedPreferences(mApplicationContext);
    }

    // Listens for changes of the user's banned flag and broadcasts the state.
    // When banned, the ban reason is read first and sent along with the broadcast.
    public void getIsBanned(String uid) {
        // Path banned/<uid>/banned. addValueEventListener fires once with the current value and
        // again on every later change for as long as it stays registered.
        DatabaseReference bannedRef = FirebaseDatabase.getInstance("https://chat-db.example").getReference().child("banned").child(uid).child("banned");
        bannedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Log.d(TAG, snapshot.toString());
                Intent intent = new Intent("com.zalvarex.xmppmessenger.ui_user_banned");
                // setPackage limits delivery to receivers inside this app.
                intent.setPackage(mApplicationContext.getPackageName());
                // A missing node is treated as not banned in the else branch.
                if (snapshot.getValue() != null) {
                    // The node must hold a boolean; any other stored type makes this cast throw
                    // ClassCastException.
                    boolean banned = (boolean) snapshot.getValue();
                    mUserStateListener.isBanned(banned);
                    prefs.edit().putBoolean("banned", banned).apply();
                    intent.putExtra("banned", banned);
                    // Preferences and the listener are already updated at this point; if the
                    // reason read is cancelled, this banned change is not broadcast.
                    if (banned) {
                        DatabaseReference banned_info_reason = FirebaseDatabase.getInstance("https://chat-db.example").getReference().child("banned")
                                .child(uid).child("info").child("reason");
                        // One-time read of banned/<uid>/info/reason, reusing the intent already
                        // built in the outer callback.
                        banned_info_reason.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // With no reason stored, the reason is null.
                                String reason = snapshot.getValue() == null ? null : snapshot.getValue().toString();
                                intent.putExtra("reason", reason);
                                prefs.edit().putString("banned_reason", reason).apply();
                                mApplicationContext.sendBroadcast(intent);
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                            }
                        });
                    } else mApplicationContext.sendBroadcast(intent);
                } else {
                    // No banned node at all counts as not banned, which makes ChatService start
                    // loading users.
                    mUserStateListener.isBanned(false);
                    intent.putExtra("banned", false);
                    prefs.edit().putBoolean("banned", false).apply();
                    mApplicationContext.sendBroadcast(intent);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Chooses between a full and an incremental user download, based on whether the local model
     * already has a record for uid.
     */
    public void getUsersFromFirebase(String uid) {
        LoggedInUserModel loggedInUserModel = LoggedInUserModel.getInstance(mApplicationContext);
        LoggedInUser me = loggedInUserModel.getLoggedInUserByUID(uid);
        // No local record, as on a first run: every user is read, and the null me makes the
        // listener skip the own-profile update.
        if (me == null) {

            firebaseUsers.addListenerForSingleValueEvent(new ValueEventListenerExtended(me));
        } else {
            Log.d(TAG, "last time registered : " + me.toString());
            // startAt is inclusive: with a stored registered timestamp of 1000, users at 1000 and
            // 1500 come back but one at 900 does not.
            firebaseUsers.orderByChild("registeredTimestamp").startAt(me.getRegisteredTimestampLong()).addListenerForSingleValueEvent(new ValueEventListenerExtended(me));
        }
    }

    /**
     * Starts three independent async jobs: a live watch on the newest user, a group sync and a
     * rule sync. Only the sizes of groups and groupRules are read.
     */
    public void getAddedUsers(String me, List<Group> groups, List<GroupRule> groupRules) {

        // get last added user
        whatsApp.child("users").orderByChild("registeredTimestamp").limitToLast(1).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                List<LoggedInUser> loggedInUserList = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    LoggedInUser loggedInUser = child.getValue(LoggedInUser.class);
                    // The uid is the child key, not a stored field, so it is copied from the key.
                    loggedInUser.setUid(child.getKey());
                    loggedInUserList.add(loggedInUser);
                }
                LoggedInUserModel loggedInUserModel = LoggedInUserModel.getInstance(mApplicationContext);
                loggedInUserModel.addLoggedInUsersOrUpdate(loggedInUserList);

                Intent intent = new Intent("com.zalvarex.xmppmessenger.ui_added_users");
                // Takes the single result; when the users node is empty, get(0) throws
                // IndexOutOfBoundsException.
                LoggedInUser loggedInUser = loggedInUserList.get(0);
                intent.putExtra("uid", loggedInUser.getUid());
                intent.putExtra("nickname", loggedInUser.getNickname());
                intent.putExtra("avatarId", loggedInUser.getAvatarId());
                intent.putExtra("timestampLong", loggedInUser.getRegisteredTimestampLong());
                intent.putExtra("dateTimestampLong", loggedInUser.getDateTimestampLong());
                intent.setPackage(mApplicationContext.getPackageName());
                mApplicationContext.sendBroadcast(intent);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // get groups
        if (groups.size() == 0) {
            getGroupsFromFirebase();
        } else {
            // Otherwise groups/Updates/GroupNames/update acts as a global flag; the value must be
            // a boolean, since a missing one unboxes null and throws.
            whatsApp.child("groups").child("Updates").child("GroupNames").child("update").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if ((boolean) snapshot.getValue()) // basically in update
                    {
                        whatsApp.child("groups").child("Updates").child("users").child(me).child("GroupNames").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // Per-user flag groups/Updates/users/<me>/GroupNames: false means
                                // this user has not taken the update yet, so groups are downloaded
                                // and the flag is set true right after the download starts; true
                                // means nothing to do.
                                if (snapshot.getValue() != null) {
                                    if (!(boolean) snapshot.getValue()) {
                                        getGroupsFromFirebase();
                                        whatsApp.child("groups").child("Updates").child("users").child(me).child("GroupNames").setValue(true);
                                    }
                                } else {
                                    // No per-user entry yet: one is created with both flags true,
                                    // so this user counts as up to date without a download.
                                    // setValue replaces the whole users/<me> node.
                                    Map<String, Boolean> updates = new HashMap<>();
                                    updates.put("GroupNames", true);
                                    updates.put("Rules", true);
                                    whatsApp.child("groups").child("Updates").child("users").child(me).setValue(updates);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                            }
                        });
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });
        }

        // get group rules
        Log.d(TAG, "Group Rules size : " + groupRules.size());
        // Same scheme as for groups, with the Rules flags in place of GroupNames.
        if (groupRules.size() == 0) {
            getGroupRulesFromFirebase();
        } else {
            whatsApp.child("groups").child("Updates").child("Rules").child("update").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if ((boolean) snapshot.getValue()) {
                        whatsApp.child("groups").child("Updates").child("users").child(me).child("Rules").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                if (snapshot.getValue() != null) {
                                    if (!(boolean) snapshot.getValue()) {
                                        getGroupRulesFromFirebase();
                                        whatsApp.child("groups").child("Updates").child("users").child(me).child("Rules").setValue(true);
                                    }
                                } else {
                                    // Same first-time entry as the groups branch writes; whichever
                                    // branch runs first creates it with both flags.
                                    Map<String, Boolean> updates = new HashMap<>();
                                    updates.put("GroupNames", true);
                                    updates.put("Rules", true);
                                    whatsApp.child("groups").child("Updates").child("users").child(me).setValue(updates);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                            }
                        });
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });
        }
    }

    /**
     * One-time read of groups/GroupNames. Each child key is a group name and its value fills the
     * rest of the Group; the batch goes to GroupModel, and then a ui_added_groups broadcast goes
     * out.
     */
    private void getGroupsFromFirebase()
    {
        whatsApp.child("groups").child("GroupNames").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                List<Group> groups = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    Group group = child.getValue(Group.class);
                    // The name comes from the key, since the stored value does not carry it.
                    group.setName(child.getKey());
                    groups.add(group);
                }
                GroupModel.getInstance(mApplicationContext).addOrUpdateGroups(groups);
                Intent intent = new Intent("com.zalvarex.xmppmessenger.ui_added_groups");
                intent.setPackage(mApplicationContext.getPackageName());
                mApplicationContext.sendBroadcast(intent);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Same one-time read pattern for groups/Rules, with each key taken as the rule name; no
     * broadcast is sent afterwards.
     */
    private void getGroupRulesFromFirebase()
    {
        whatsApp.child("groups").child("Rules").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                List<GroupRule> rules = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    GroupRule groupRule = child.getValue(GroupRule.class);
                    groupRule.setName(child.getKey());
                    rules.add(groupRule);
                }
                GroupRuleModel.getInstance(mApplicationContext).addOrUpdateGroupRules(rules);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Handles a users read: stores every returned user locally, and when me is known and appears
     * in the result, pushes its nickname and avatar to the UI and refreshes its registration time.
     */
    class ValueEventListenerExtended implements ValueEventListener {
        private LoggedInUser me;

        public ValueEventListenerExtended(LoggedInUser me) {
            this.me = me;
        }

        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            List<LoggedInUser> users = new ArrayList<>();
            for (DataSnapshot child : snapshot.getChildren()) {
                LoggedInUser loggedInUser = child.getValue(LoggedInUser.class);
                loggedInUser.setUid(child.getKey());
                if (me != null) {
                    if (me.getUid().equals(loggedInUser.getUid())) {
                        // update my information
                        Intent intent = new Intent("com.zalvarex.xmppmessenger.ui_me");
                        intent.putExtra("avatarId", loggedInUser.getAvatarId());
                        intent.putExtra("nickname", loggedInUser.getNickname());
                        intent.setPackage(mApplicationContext.getPackageName());
                        mApplicationContext.sendBroadcast(intent);

                        // Writes the server's current time into this user's registeredTimestamp on
                        // the remote side.
                        firebaseUsers.child(me.getUid()).child("registeredTimestamp")
                                .setValue(ServerValue.TIMESTAMP)
                                .addOnSuccessListener(aVoid -> {
                                    // Once that write succeeds, the local registered time is taken
                                    // from the snapshot's date timestamp, not from the server time
                                    // just written; this local value is the startAt bound for the
                                    // next incremental read.
                                    me.setRegisteredTimestamp(loggedInUser.getDateTimestampLong());
                                    LoggedInUserModel.getInstance(mApplicationContext).updateLoggedInUserById(me);
                                });
                    }
                }
                // The user's own record is stored along with the others.
                users.add(loggedInUser);
            }
            Log.d(TAG, users.toString());
            // The whole batch is saved in one call; with a null me, it is the full user list.
            LoggedInUserModel.getInstance(mApplicationContext).addLoggedInUsersOrUpdate(users);

            // Broadcast only after saving, so receivers that read the model find the new users.
            Intent intent = new Intent("com.zalvarex.xmppmessenger.ui_get_users");
            intent.setPackage(mApplicationContext.getPackageName());
            mApplicationContext.sendBroadcast(intent);
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    }
}
