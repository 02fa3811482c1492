/*
 * Applies profile changes directly to FirebaseAuth's current user, so someone must be signed in;
 * the outcomes of the Firebase tasks are not passed back to the caller.
 */
package com.soltanex.profile.repository;

import com.google.firebase.auth.FirebaseAuth;

public class FirebaseProfileStore implements ProfileStore {

    private final FirebaseAuth firebaseAuth;

    public FirebaseProfileStore(FirebaseAuth firebaseAuth) {
        this.firebaseAuth = firebaseAuth;
    }

    @Override
    public void deleteProfile() {
        firebaseAuth.getCurrentUser().delete();
    }

    @Override
    public void savePassword(String password) {
        firebaseAuth.getCurrentUser().updatePassword(password);
    }
}
