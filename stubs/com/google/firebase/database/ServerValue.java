// Stand-in for Firebase Realtime Database (not the real SDK): the server-time placeholder. The
// in-memory database stores it as the current time in milliseconds (a Long) when it is written.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {
    }
}
