// Stand-in for Firebase Authentication (not served): e-mail/password and Google accounts kept in memory; plain, no server.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Any email string is accepted without a format check, where Firebase fails a badly formed
     * address; the returned task is already complete rather than finishing later.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid."));
        }
        FirebaseUser user = new FirebaseUser(email, null, "password", password);
        users.put(email, user);
        return signIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = users.get(email);
        if (user == null || user.password == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."));
        }
        return signIn(user);
    }

    /** A Google credential signs in the account its token names, made on its first use. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String key = credential.getProvider() + ":" + credential.token;
        FirebaseUser user = users.get(key);
        if (user == null) {
            // Email and display name stay null here, where a real Google sign-in takes them from
            // the Google account.
            user = new FirebaseUser(null, null, credential.getProvider(), null);
            users.put(key, user);
        }
        return signIn(user);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        // No email is sent; the task only reports whether the address has an account.
        return users.containsKey(email) ? Tasks.<Void>forResult(null)
                : Tasks.<Void>forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
    }

    public void signOut() {
        setCurrentUser(null);
    }

    synchronized void remove(FirebaseUser user) {
        users.values().remove(user);
        if (user == currentUser) setCurrentUser(null);
    }

    private Task<AuthResult> signIn(final FirebaseUser user) {
        setCurrentUser(user);
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    private synchronized void setCurrentUser(FirebaseUser user) {
        currentUser = user;
    }
}
