/*
 * Robolectric end-to-end tests of the Students Hall chat: the login screen, ChatService, the group
 * list, the chat view, the contact list, bans, and the group and rule models. Before each test,
 * setUp runs AppFlow's reset(), nulls the chat singletons by reflection, empties the chat
 * database's listener list and reseeds that database. The seed holds two groups, one rule, both
 * update flags and the other user u2, "Maya". A typical test goes openHall, then
 * runStartedService, then logIn. Because data arrives asynchronously, screens are checked by
 * polling with AppFlow's until() rather than asserting at once.
 */
package com.zalvarex.xmppmessenger;

import static com.zalvarex.smackfirebase.AppFlow.*;
import static org.junit.Assert.*;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zalvarex.smackfirebase.model.LocalSettings;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;
import com.zalvarex.smackfirebase.ui.MasterActivity;
import com.zalvarex.xmppmessenger.data.model.ChatMessageModel;
import com.zalvarex.xmppmessenger.data.model.Group;
import com.zalvarex.xmppmessenger.data.model.GroupModel;
import com.zalvarex.xmppmessenger.data.model.GroupRule;
import com.zalvarex.xmppmessenger.data.model.GroupRuleModel;
import com.zalvarex.xmppmessenger.data.model.LoggedInUserModel;
import com.zalvarex.xmppmessenger.persistence.DatabaseBackendChat;
import com.zalvarex.xmppmessenger.services.ChatService;
import com.zalvarex.xmppmessenger.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StudentsHallTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Every read and write in these tests goes to this named database instance rather than the
     * default one, so it must be the same instance the app's chat code opens.
     */
    private static DatabaseReference chat(String path) {
        return FirebaseDatabase.getInstance("https://chat-db.example").getReference(path);
    }

    /**
     * Takes keys and values in turn, so map("a", 1, "b", 2) gives {a=1, b=2}. An odd count fails
     * with ArrayIndexOutOfBoundsException at kv[i + 1], and a key that is not a String fails with
     * ClassCastException.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Before
    public void setUp() throws Exception {
        reset();
        // The chat's singletons and the stand-in's listeners outlive a test: start each one afresh.
        for (Class<?> c : new Class<?>[]{DatabaseBackendChat.class, LoggedInUserModel.class, GroupModel.class,
                GroupRuleModel.class, ChatService.class, ChatMessageModel.class}) {
            for (Field f : c.getDeclaredFields()) {
                // && binds before ||, so a field is picked either because it is static and typed
                // as its own class, or by the name mChatBackgroundRunning alone.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c
                        || f.getName().equals("mChatBackgroundRunning")) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // The list is cleared in place on the instance the tests use; later listeners are added to
        // the same list.
        Field registrations = FirebaseDatabase.class.getDeclaredField("registrations");
        registrations.setAccessible(true);
        ((List<?>) registrations.get(FirebaseDatabase.getInstance("https://chat-db.example"))).clear();
        // The root is wiped before the seed is written; doing it after would erase the seed.
        chat("/").setValue(null);
        chat("groups/GroupNames/GS").setValue(map("description", "General sciences", "welcome", "Hi GS"));
        chat("groups/GroupNames/LS").setValue(map("description", "Life sciences", "welcome", "Hi LS"));
        chat("groups/Rules/Respect").setValue(map("value", "No insults", "description", "Be kind to all"));
        chat("groups/Updates").setValue(map("GroupNames", map("update", false), "Rules", map("update", false)));
        // Maya is the second known user in every test: nickname clashes, sender names and the
        // contact list are all checked against her.
        chat("users/u2").setValue(map("nickname", "Maya", "avatarId", 3L, "registeredTimestamp", 5L, "dateTimestamp", 5L));
    }

    /** Does the system's part: runs the ChatService that the app asked to start. */
    private void runStartedService() {
        // A one-element array lets the lambda store the intent it polled for.
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(ChatService.class.getName(), started[0].getComponent().getClassName());
        // The service is built from the intent the app sent, so it receives the app's extras;
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(ChatService.class, started[0]).create().startCommand(0, 1);
        // the service's ban check answers the login screen, which closes its wait dialog
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * setup() takes the screen through create, start and resume; the screen stays waiting until
     * the service has run.
     */
    private ActivityController<LoginActivity> openHall(Intent intent) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        runStartedService();
        return login;
    }

    /** Logs in with the nickname; the login screen, finished, is then stopped as Android would. */
    private ChatListActivity logIn(ActivityController<LoginActivity> login, String nickname) {
        ((EditText) login.get().findViewById(R.id.jid_login_form)).setText(nickname);
        // The click must finish the login screen and open the chat list.
        login.get().findViewById(R.id.login).performClick();
        ChatListActivity chats = next(ChatListActivity.class);
        assertTrue(login.get().isFinishing());
        // Robolectric does not move a finished activity through its lifecycle, so the test does
        // it, as the method's comment says.
        login.pause().stop().destroy();
        return chats;
    }

    /**
     * The common case is an existing user whose uid "u1" arrives as an intent extra.
     */
    private ChatListActivity logIn(String nickname) {
        return logIn(openHall(new Intent(app, LoginActivity.class).putExtra("uid", "u1")), nickname);
    }

    /**
     * Forces a layout 3000 px tall; without this pass, findViewHolderForAdapterPosition can return
     * null for a row that was never bound.
     */
    private static RecyclerView list(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // tall enough to lay out every row
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 3000);
        return list;
    }

    /**
     * Fails with NullPointerException if the row at that position has no bound view holder, so
     * callers first lay out the list with list().
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void newUserPicksNicknameAndAvatarAndSeesGroupsAndRules() throws Exception {
        // Creates a fresh signed-in account, then stores its LocalSettings in Room directly as
        // registered with grade GS, so the splash goes straight to the hub.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(System.nanoTime() + "@hall.test", "secret");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        LocalSettings settings = new LocalSettings();
        settings.setRegistered(true);
        settings.setUserId(uid);
        settings.setGrade("GS");
        settings.setLang("en");
        RoomStorageRepository repository = new RoomStorageRepository(app);
        // Room refuses queries on the main thread by default, so the insert runs off it.
        offMain(() -> repository.getRoomDatabaseStorage().daoLocalSettings().insertLocalSettings(settings));
        launch();
        MasterActivity master = next(MasterActivity.class);
        ((NavigationView) master.findViewById(com.zalvarex.smackfirebase.R.id.nav_view)).getMenu()
                .performIdentifierAction(com.zalvarex.smackfirebase.R.id.nav_students_hall, 0);
        // Opening Students Hall from the drawer must start the login screen with the signed-in
        // uid.
        Intent toHall = nextIntent(LoginActivity.class);
        assertEquals(uid, toHall.getStringExtra("uid"));
        ActivityController<LoginActivity> login = openHall(toHall);
        // The avatar left after these two prevBtn presses is checked below as avatarId 9.
        login.get().findViewById(R.id.prevBtn).performClick();
        login.get().findViewById(R.id.prevBtn).performClick();
        ChatListActivity chats = logIn(login, "Rami");
        // Reads the user record back from the chat database to prove the login stored it.
        Map<?, ?> me = (Map<?, ?>) snapshot(chat("users/" + uid));
        assertEquals("Rami", me.get("nickname"));
        assertEquals(9L, me.get("avatarId"));

        // The two seeded groups, GS and LS, give two rows, and row 0 shows GS's description.
        until(() -> list(chats, R.id.chatsRecyclerView).getAdapter().getItemCount() == 2);
        assertEquals("General sciences", text(list(chats, R.id.chatsRecyclerView), 0, R.id.message_abstract));
        // Opening the rules fills rulesTxt with each seeded rule's name, value and description.
        chats.findViewById(R.id.rulesLayout).performClick();
        String rules = ((TextView) chats.findViewById(R.id.rulesTxt)).getText().toString();
        assertTrue(rules, rules.contains("Respect") && rules.contains("No insults") && rules.contains("Be kind to all"));
    }

    /**
     * Makes a blocking one-shot read by polling until the listener fires. getValue() gives a Map
     * for an object node. onCancelled leaves done false, so a cancelled read keeps until()
     * polling.
     */
    private static Object snapshot(DatabaseReference ref) {
        Object[] value = new Object[1];
        boolean[] done = new boolean[1];
        ref.addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            public void onDataChange(com.google.firebase.database.DataSnapshot s) {
                value[0] = s.getValue();
                done[0] = true;
            }

            public void onCancelled(com.google.firebase.database.DatabaseError e) {
            }
        });
        until(() -> done[0]);
        return value[0];
    }

    @Test
    public void nicknameHeldByAnotherUserIsRefused() {
        LoginActivity login = openHall(new Intent(app, LoginActivity.class).putExtra("uid", "u1")).get();
        EditText nickname = login.findViewById(R.id.jid_login_form);
        // the users arrive from the service; then another user's nickname, in any case, is taken
        until(() -> {
            nickname.setText("maya");
            return nickname.getError() != null;
        });
        assertEquals("This nickname is taken", nickname.getError().toString());
        assertFalse(login.findViewById(R.id.login).isEnabled());
        // One extra letter makes the nickname free, and the button comes back.
        nickname.setText("Mayaa");
        assertTrue(login.findViewById(R.id.login).isEnabled());

        // Back leaves through an implicit intent whose action is MasterActivity's class name.
        login.onBackPressed();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zalvarex.smackfirebase.ui.MasterActivity", back.getAction());
        // with target SDK 34, an implicit intent reaches only an exported activity
        assertTrue(app.getPackageManager().resolveActivity(back, 0).activityInfo.exported);
    }

    @Test
    public void userBannedWhileChattingSeesTheBanWithItsReason() {
        logIn("Rami");
        // A ban with a reason written during a chat must send the user to the login screen with
        // signed_out set and stop ChatService.
        chat("banned/u1").setValue(map("banned", true, "info", map("reason", "spamming")));
        Intent toLogin = nextIntent(LoginActivity.class);
        assertTrue(toLogin.getBooleanExtra("signed_out", false));
        assertEquals(ChatService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        // The relaunched login shows the nickname in capitals with the reason, and both the button
        // and the field are disabled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("RAMI, you are banned from chatting for breaking 'spamming'",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(login.findViewById(R.id.login).isEnabled());
        assertFalse(login.findViewById(R.id.jid_login_form).isEnabled());
    }

    @Test
    public void groupShowsLastTenMessagesSendsAndReceivesLive() {
        // Seeds 12 messages, m1 to m12, with timestamps 1 to 12. Only the last ten are shown, so
        // row 0 is m3, since 12 - 10 + 1 = 3.
        for (int i = 1; i <= 12; i++) {
            chat("groups/Messages/GS/k" + i).setValue(map("uid", "u2", "message", "m" + i, "timestamp", (long) i));
        }
        ChatListActivity chats = logIn("Rami");
        until(() -> list(chats, R.id.chatsRecyclerView).getAdapter().getItemCount() == 2);
        list(chats, R.id.chatsRecyclerView).findViewHolderForAdapterPosition(0).itemView.performClick();
        ChatViewActivity view = next(ChatViewActivity.class);
        assertEquals("Students Hall - GS", view.getTitle().toString());
        until(() -> list(view, R.id.chatMessagesRecyclerView).getAdapter().getItemCount() == 10);
        RecyclerView messages = list(view, R.id.chatMessagesRecyclerView);
        assertEquals("m3", text(messages, 0, R.id.text_message_body));
        assertEquals("Maya", text(messages, 0, R.id.text_sender));

        ((EditText) view.findViewById(R.id.textInput)).setText("hello all");
        // After sending, the view has 11 rows and the database holds 13 messages (12 seeded plus
        // the new one); the input is then emptied.
        view.findViewById(R.id.textSendButton).performClick();
        until(() -> messages.getAdapter().getItemCount() == 11);
        Map<?, ?> stored = (Map<?, ?>) snapshot(chat("groups/Messages/GS"));
        assertEquals(13, stored.size());
        assertTrue(stored.toString(), stored.toString().contains("message=hello all, timestamp="));
        assertEquals("", ((EditText) view.findViewById(R.id.textInput)).getText().toString());

        // a user this device has not stored yet writes: the message appears and the sender is
        // looked up in the chat's database
        chat("users/u3").setValue(map("nickname", "Omar", "avatarId", 1L, "registeredTimestamp", 1L));
        // A timestamp 1 s in the future puts this message after the one just sent, at row 11, with
        // Rami's own message at row 10.
        chat("groups/Messages/GS/z").setValue(map("uid", "u3", "message", "hey", "timestamp", System.currentTimeMillis() + 1000));
        until(() -> messages.getAdapter().getItemCount() == 12);
        // The sender's name is looked up separately, so it is polled after the row appears.
        until(() -> text(list(view, R.id.chatMessagesRecyclerView), 11, R.id.text_sender).equals("Omar"));
        assertEquals("hey", text(messages, 11, R.id.text_message_body));
        assertEquals("Rami", text(messages, 10, R.id.text_sender));
    }

    @Test
    public void contactListListsKnownUsersAndSignOutReturnsToLogin() {
        ChatListActivity chats = logIn("Rami");
        // The contact list shows Maya, who was seeded, and Rami, who just logged in, in that
        // order.
        chats.findViewById(R.id.new_conversation_floating_button).performClick();
        ContactListActivity contacts = next(ContactListActivity.class);
        RecyclerView users = list(contacts, R.id.contact_list_recycler_view);
        assertEquals(2, users.getAdapter().getItemCount());
        assertEquals("Maya", text(users, 0, R.id.contact_nickname));
        assertEquals("Rami", text(users, 1, R.id.contact_nickname));

        // Signing out from the menu behaves like a ban: the login screen opens with signed_out
        // set, and ChatService is stopped.
        shadowOf(chats).clickMenuItem(R.id.sign_out);
        assertTrue(nextIntent(LoginActivity.class).getBooleanExtra("signed_out", false));
        assertEquals(ChatService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void newUserWithNoUidGetsOneAndLogsIn() {
        // Without a uid extra, the app makes one and keeps it under "uid" in the default
        // preferences, where the test finds it.
        logIn(openHall(new Intent(app, LoginActivity.class)), "Rami");
        String uid = PreferenceManager.getDefaultSharedPreferences(app).getString("uid", null);
        assertEquals("Rami", ((Map<?, ?>) snapshot(chat("users/" + uid))).get("nickname"));
    }

    @Test
    public void banOfAUserNotStoredHereIsShownNowAndOnTheNextVisit() {
        LoginActivity login = openHall(new Intent(app, LoginActivity.class).putExtra("uid", "u1")).get();
        // This ban arrives while the login screen is open for a user not stored on this device, so
        // the message has no nickname.
        chat("banned/u1").setValue(map("banned", true, "info", map("reason", "spamming")));
        until(() -> !login.findViewById(R.id.login).isEnabled());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You are banned from chatting for breaking 'spamming'",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // A fresh login screen for the same uid shows the same ban again when it is set up.
        Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("uid", "u1")).setup();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You are banned from chatting for breaking 'spamming'",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void userBannedWithNoReasonStoredIsSentToTheBannedLogin() {
        logIn("Rami");
        // A ban with no info node still sends the user to the login screen, and after idling the
        // login button is disabled.
        chat("banned/u1").setValue(map("banned", true));
        Intent toLogin = nextIntent(LoginActivity.class);
        assertTrue(toLogin.getBooleanExtra("signed_out", false));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        idle();
        assertFalse(login.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void chatScreensResumedAgainHandleEachBroadcastOnce() {
        ChatListActivity chats = logIn("Rami");
        until(() -> list(chats, R.id.chatsRecyclerView).getAdapter().getItemCount() == 2);
        list(chats, R.id.chatsRecyclerView).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Both chat screens go through pause and resume once more, so any listener registered
        // again on resume would show up as a repeat below.
        Robolectric.buildActivity(ChatViewActivity.class, nextIntent(ChatViewActivity.class)).setup().pause().resume();
        getInstrumentation().callActivityOnPause(chats);
        getInstrumentation().callActivityOnResume(chats);
        // a user who joins now is added to the list once
        chat("users/u3").setValue(map("nickname", "Omar", "avatarId", 1L, "registeredTimestamp", System.currentTimeMillis() + 1000));
        until(() -> chats.loggedInUsers.stream().anyMatch(u -> u.getUid().equals("u3")));
        assertEquals(1, chats.loggedInUsers.stream().filter(u -> u.getUid().equals("u3")).count());
        // a ban opens the login screen once from each of the two screens
        chat("banned/u1").setValue(map("banned", true, "info", map("reason", "spamming")));
        // There should be exactly one login intent from each screen, and nothing after them.
        nextIntent(LoginActivity.class);
        nextIntent(LoginActivity.class);
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void chatViewShowsAndSendsForUsersNobodyStoredAndLetsGoWhenClosed() {
        // The sender "gone" has no users record, so the row shows "Anonymous".
        chat("groups/Messages/GS/k1").setValue(map("uid", "gone", "message", "bye", "timestamp", 1L));
        // The chat view is built with no extras, so the uid and group it needs come from the
        // default preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("uid", "u1").putString("group", "GS").apply();
        ActivityController<ChatViewActivity> view = Robolectric.buildActivity(ChatViewActivity.class).setup();
        until(() -> list(view.get(), R.id.chatMessagesRecyclerView).getAdapter().getItemCount() == 1);
        RecyclerView messages = list(view.get(), R.id.chatMessagesRecyclerView);
        idle();
        assertEquals("Anonymous", text(messages, 0, R.id.text_sender));
        ((EditText) view.get().findViewById(R.id.textInput)).setText("hi");
        view.get().findViewById(R.id.textSendButton).performClick();
        until(() -> messages.getAdapter().getItemCount() == 2);

        // After the view is destroyed, a new message must not reach its adapter, so the count
        // stays at 2.
        view.pause().stop().destroy();
        chat("groups/Messages/GS/k2").setValue(map("uid", "u2", "message", "late", "timestamp", System.currentTimeMillis() + 1000));
        idle();
        assertEquals(2, messages.getAdapter().getItemCount());
    }

    @Test
    public void destroyedChatServiceEndsItsThread() throws Exception {
        // Started directly with the extra "me" set to "u1". The test waits for the background
        // flag, then takes the private worker thread so it can check the thread ends within 5 s of
        // destroy().
        ServiceController<ChatService> service = Robolectric.buildService(ChatService.class,
                new Intent(app, ChatService.class).putExtra("me", "u1")).create().startCommand(0, 1);
        until(() -> ChatService.getmChatBackgroundRunning() != null);
        Field thread = ChatService.class.getDeclaredField("mThread");
        thread.setAccessible(true);
        Thread worker = (Thread) thread.get(service.get());
        service.destroy();
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void updatingOneGroupOrRuleLeavesTheOthers() {
        // Updating GS must leave LS as it was.
        GroupModel groups = GroupModel.getInstance(app);
        Group gs = new Group("GS"), ls = new Group("LS");
        gs.setDescription("General sciences");
        gs.setWelcome("Hi GS");
        ls.setDescription("Life sciences");
        ls.setWelcome("Hi LS");
        groups.addGroup(gs);
        groups.addGroup(ls);
        gs.setWelcome("Welcome to GS");
        groups.updateGroup(gs);
        assertEquals("Welcome to GS", groups.getGroupByName("GS").getWelcome());
        assertEquals("Hi LS", groups.getGroupByName("LS").getWelcome());

        // The same check for rules: updating Respect's description must leave Spam's value
        // unchanged.
        GroupRuleModel rules = GroupRuleModel.getInstance(app);
        GroupRule respect = new GroupRule(), spam = new GroupRule();
        respect.setName("Respect");
        respect.setValue("No insults");
        respect.setDescription("Be kind");
        spam.setName("Spam");
        spam.setValue("No ads");
        spam.setDescription("Stay on topic");
        rules.addGroupRule(respect);
        rules.addGroupRule(spam);
        respect.setDescription("Be kind to all");
        rules.updateGroupRule(respect);
        assertEquals("Be kind to all", rules.getGroupRulesByName("Respect").getDescription());
        assertEquals("No ads", rules.getGroupRulesByName("Spam").getValue());
    }
}
