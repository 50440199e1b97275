// Stand-in for Firebase Realtime Database (not the real SDK): a location in the in-memory database.
// Writes are stored at once; their tasks complete successfully.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, null, null);
    }

    /** pathString may hold several keys separated by '/'. */
    public DatabaseReference child(String pathString) {
        if (pathString == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        List<String> childPath = new ArrayList<>(path);
        // Keys holding '.', '#', '$', '[' or ']' are accepted here; the Realtime Database throws
        // for them.
        childPath.addAll(Values.split(pathString));
        return new DatabaseReference(db, childPath);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** null removes the value; POJOs are stored through their public getters and fields. */
    public Task<Void> setValue(Object value) {
        db.write(Collections.singletonList(path), Collections.singletonList(Values.toStored(value)));
        return done();
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Each key is a path below this location; all values are stored together. */
    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        List<List<String>> paths = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            List<String> p = new ArrayList<>(path);
            p.addAll(Values.split(e.getKey()));
            paths.add(p);
            values.add(Values.toStored(e.getValue()));
        }
        db.write(paths, values);
        if (listener != null) FirebaseDatabase.post(() -> listener.onComplete(null, this));
    }

    private static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
