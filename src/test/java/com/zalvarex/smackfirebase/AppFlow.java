package com.zalvarex.smackfirebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.zalvarex.smackfirebase.model.LocalSettings;
import com.zalvarex.smackfirebase.persistence.RoomStorageRepository;
import com.zalvarex.smackfirebase.ui.MasterActivity;
import com.zalvarex.smackfirebase.ui.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as Android would under Robolectric: starts the launcher, follows the activities
 * that each screen starts, and runs the main looper while io threads finish their work.
 */
public final class AppFlow {
    private AppFlow() {
    }

    /** Signs out and empties the default database, whose stand-ins live for the whole JVM. */
    public static void reset() {
        FirebaseAuth.getInstance().signOut();
        // Writing null at the root removes every node; idling lets that settle before the next
        // test seeds data.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        idle();
    }

    public static void idle() {
        // Runs the tasks already due on the main looper; delayed ones wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void until(BooleanSupplier condition) {
        // The deadline uses the wall clock because the io threads run in real time, not looper
        // time.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle();
            try {
                // The short sleep gives background threads time to post their results between
                // looper passes.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher activity and lets its one-second check run. */
    public static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Advances looper time one second so the splash's delayed step runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    /** The next activity the app started, checked to be of the given type. */
    public static Intent nextIntent(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // once, in order.
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Starts the next activity the app asked for, as Android would, and returns it. */
    public static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, nextIntent(type)).setup().get();
    }

    /** Signs in a new user whose settings (with this grade) Room holds, as after registering. */
    public static void signIn(String grade) throws Exception {
        // nanoTime gives a new email on every call, so repeated sign-ups never reuse an address.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(System.nanoTime() + "@app.test", "secret1");
        LocalSettings settings = new LocalSettings();
        settings.setRegistered(true);
        // The settings must carry this user's uid for the splash to treat the user as registered.
        settings.setUserId(FirebaseAuth.getInstance().getCurrentUser().getUid());
        settings.setGrade(grade);
        settings.setLang("en");
        RoomStorageRepository repository = new RoomStorageRepository(RuntimeEnvironment.getApplication());
        // Room refuses this insert on the main thread, so it runs on a worker and is waited for.
        offMain(() -> repository.getRoomDatabaseStorage().daoLocalSettings().insertLocalSettings(settings));
    }

    /** A signed-in user with this grade starts the app: the splash opens the hub. */
    public static MasterActivity openHub(String grade) throws Exception {
        signIn(grade);
        launch();
        return next(MasterActivity.class);
    }

    /** Runs work off the main thread (Room refuses it there) and waits for its result. */
    public static <T> T offMain(Callable<T> work) throws Exception {
        // get waits for the result and rethrows a failure of the work wrapped in
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }
}
