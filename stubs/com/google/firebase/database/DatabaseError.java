// Stand-in for Firebase Realtime Database (not the real SDK): an error of the in-memory database.
// That database has no server, rules or network, so it never cancels a listener.
package com.google.firebase.database;

public class DatabaseError {
    private final String details;

    DatabaseError(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + details;
    }
}
