// Stand-in for Firebase Auth (not the real SDK): accounts kept in memory for this process. Email
// accounts have a password; Google accounts are known by the token of their credential, whose
// email claim is the account's email (see GoogleSignIn). One address makes one account, as the
// real service does by default. Every call completes its task at once.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Map<String, String> passwordByEmail = new HashMap<>();
    private final Map<String, FirebaseUser> userByEmail = new HashMap<>();
    private final Map<String, FirebaseUser> userByGoogleAccount = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Creates the account and signs it in; fails if the address is empty or any account holds it. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Any non-empty password or address is accepted, unlike Firebase Auth, which rejects
        // passwords under six characters and badly formatted addresses.
        if (isEmpty(email) || isEmpty(password)) return failed("The email address and password must not be empty.");
        String address = normalize(email);
        if (userByEmail.containsKey(address) || userByGoogleAccount.values().stream()
                .anyMatch(user -> user.getEmail() != null && normalize(user.getEmail()).equals(address))) return failed("The email address is already in use by another account.");
        FirebaseUser user = new FirebaseUser(newUid(), address);
        userByEmail.put(address, user);
        passwordByEmail.put(address, password);
        return signedIn(user);
    }

    /** Fails for an unknown address or a wrong password. */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (isEmpty(email) || isEmpty(password)) return failed("The email address and password must not be empty.");
        String address = normalize(email);
        if (!userByEmail.containsKey(address)) return failed("There is no user record corresponding to this identifier.");
        if (!password.equals(passwordByEmail.get(address))) return failed("The password is invalid.");
        return signedIn(userByEmail.get(address));
    }

    /** Signs in the user of that Google account, creating the user the first time. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String account = credential.googleAccount();
        FirebaseUser user = userByGoogleAccount.get(account);
        if (user == null) {
            user = new FirebaseUser(newUid(), credential.googleEmail());
            userByGoogleAccount.put(account, user);
        }
        return signedIn(user);
    }

    /** Succeeds only for the address of an email account (no mail is sent). */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (!isEmpty(email) && userByEmail.containsKey(normalize(email))) {
            source.setResult(null);
        } else {
            source.setException(new Exception("There is no user record corresponding to this identifier."));
        }
        return source.getTask();
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setResult(() -> user);
        return source.getTask();
    }

    /**
     * Failures are plain Exceptions here, not the FirebaseAuthException subclasses Firebase Auth
     * gives, so callers cannot read an error code.
     */
    private static Task<AuthResult> failed(String message) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setException(new Exception(message));
        return source.getTask();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String normalize(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
