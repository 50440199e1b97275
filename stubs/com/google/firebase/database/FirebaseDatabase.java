// Stand-in for Firebase Realtime Database (not the real SDK): an in-memory database for running the
// app and its tests here. One database per URL and one default database, each a tree kept in this
// process only. Writes apply at once; listeners are called on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final Map<String, FirebaseDatabase> BY_URL = new HashMap<>();
    private static FirebaseDatabase defaultInstance;

    /** The whole tree: null when empty, else a TreeMap node (see Values). Replaced, never mutated. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        // The default database is kept apart from every URL's here, whereas Firebase's default
        // database is the one at the app's URL.
        if (defaultInstance == null) defaultInstance = new FirebaseDatabase();
        return defaultInstance;
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        if (url == null) throw new NullPointerException("url");
        // Any string names a database here; Firebase rejects a URL that is not a database URL.
        String key = url.trim().replaceAll("/+$", "");
        FirebaseDatabase db = BY_URL.get(key);
        if (db == null) {
            db = new FirebaseDatabase();
            BY_URL.put(key, db);
        }
        return db;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Values.split(path));
    }

    /** There is no server to connect to: reads and writes keep working locally, as they would offline. */
    public void goOnline() {
    }

    public void goOffline() {
    }

    /** Nothing outlives the process here, so there is nothing to persist. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    // ---- the tree ----

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Stores each stored-form value at its path, then tells the live listeners whose data changed. */
    synchronized void write(List<List<String>> paths, List<Object> storedValues) {
        for (int i = 0; i < paths.size(); i++) {
            root = with(root, paths.get(i), 0, storedValues.get(i));
        }
        for (Registration r : registrations) {
            if (!touches(r.query.path, paths)) continue;
            DataSnapshot now = r.query.snapshot();
            if (!Values.same(r.lastValue, now.node())) {
                r.lastValue = now.node();
                post(r.listener, now);
            }
        }
    }

    private static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> copy = Values.newNode();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) copy.put((String) e.getKey(), e.getValue());
        }
        Object child = with(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) copy.remove(path.get(i));
        else copy.put(path.get(i), child);
        return copy.isEmpty() ? null : copy;
    }

    private static boolean touches(List<String> listened, List<List<String>> written) {
        for (List<String> w : written) {
            int n = Math.min(listened.size(), w.size());
            if (listened.subList(0, n).equals(w.subList(0, n))) return true;
        }
        return false;
    }

    // ---- listeners ----

    synchronized void addLive(Query query, ValueEventListener listener) {
        DataSnapshot now = query.snapshot();
        registrations.add(new Registration(query, listener, now.node()));
        post(listener, now);
    }

    synchronized void addOnce(Query query, ValueEventListener listener) {
        post(listener, query.snapshot());
    }

    synchronized void remove(Query query, ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.query.path.equals(query.path)) it.remove();
        }
    }

    private static void post(ValueEventListener listener, DataSnapshot snapshot) {
        post(() -> listener.onDataChange(snapshot));
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        Object lastValue;

        Registration(Query query, ValueEventListener listener, Object lastValue) {
            this.query = query;
            this.listener = listener;
            this.lastValue = lastValue;
        }
    }
}
