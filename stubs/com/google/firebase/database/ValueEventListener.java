// Stand-in for Firebase Realtime Database (not the real SDK): receives snapshots from the in-memory
// database, always on the main thread.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
