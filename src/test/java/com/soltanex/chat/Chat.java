/*
 * Shared setup for the chat tests. start registers, under the app's own authorities, the content
 * providers the manifest would run at launch, so the SDKs are ready. It then signs out and clears
 * AppServices, so each test begins with no user. It must run before any chat activity is built.
 * The other helpers let a test sign up a user and get its uid, read a database path once, and make
 * an uploaded Storage object readable by the image loaders.
 */
package com.soltanex.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import app.core.AppServices;

/** What Android does before the chat's screens start (the manifest's providers), and a signed-out start. */
final class Chat {

    static void start() {
        // The authorities must match what the app and the SDKs ask for; serve builds its URLs on
        // the same ".firebaseinitprovider" authority.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.soltanex.marathibible.FacebookInitProvider");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.soltanex.marathibible.firebaseinitprovider");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.soltanex.marathibible.com.squareup.picasso");
        FirebaseAuth.getInstance().signOut();
        AppServices.INSTANCE.clear();
    }

    /** A signed-up user, signed in; returns its uid. */
    static String signedIn(String email, String password) {
        // The task is not awaited: the uid is read at once, so this depends on sign-up completing
        // and signing the user in before the next line. Otherwise getCurrentUser is null and
        // getUid throws.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password);
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** The database's value at path, as the app would read it once. */
    static Object value(String path) {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals but must hand a value back.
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
        // Idling lets the single-value listener run before returning. If it never fires, or is
        // cancelled, the result is null, as it is for an empty path.
        ShadowLooper.idleMainLooper();
        return value[0];
    }

    /**
     * Lets the app's image loaders read the Storage object at path through its download URL. The FirebaseInitProvider
     * stand-in serves it through a file descriptor, which Robolectric cannot close on this JVM
     * (java.io is not opened to it), so the bytes are handed to the content resolver directly.
     */
    static void serve(Context context, String path) {
        // The object is expected under the cache directory's firebase-storage folder, at the same
        // relative path.
        final File file = new File(new File(context.getCacheDir(), "firebase-storage"), path);
        // Uri.encode with "/" allowed keeps the slashes and escapes everything else, so "Chat
        // Photo/x.png" becomes "Chat%20Photo/x.png".
        Uri url = Uri.parse("content://" + context.getPackageName() + ".firebaseinitprovider/" + Uri.encode(path, "/"));
        // The supplier opens a new stream on every read. A missing file only fails then, as an
        // IllegalStateException wrapping the FileNotFoundException.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(url, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
