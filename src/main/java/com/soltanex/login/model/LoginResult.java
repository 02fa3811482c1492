/*
 * Turns a FirebaseUser that may be null into the app's User, keeping only the uid and display
 * name; e-mail and photo are left null, and a null user means logged out.
 */
package com.soltanex.login.model;

import com.google.firebase.auth.FirebaseUser;

import app.model.User;

/**
 * Who is signed in to the chat: logged out when built from a null FirebaseUser.
 */
public class LoginResult {

    private final User user;

    public LoginResult(FirebaseUser firebaseUser) {
        this.user = firebaseUser == null ? null
                : new User(firebaseUser.getUid(), firebaseUser.getDisplayName(), null, null);
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public User getUser() {
        return user;
    }
}
