package com.soltanex.chat;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.provider.FirebaseInitProvider;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import app.core.AppServices;

/** What Android does before the chat's screens start (the manifest's providers), and a signed-out start. */
final class Chat {

    static void start() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.soltanex.marathibible.FacebookInitProvider");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.soltanex.marathibible.firebaseinitprovider");
        FirebaseAuth.getInstance().signOut();
        AppServices.INSTANCE.clear();
    }

    /** A signed-up user, signed in; returns its uid. */
    static String signedIn(String email, String password) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password);
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** The database's value at path, as the app would read it once. */
    static Object value(String path) {
        final Object[] value = {null};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        ShadowLooper.idleMainLooper();
        return value[0];
    }
}
