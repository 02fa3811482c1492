// Stand-in for Firebase Storage (not served): objects kept as files in the app's cache.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();
    /** Where objects are kept: the app's cache, served from there by the FirebaseInitProvider stand-in. */
    File root() {
        return new File(FirebaseApp.getInstance().getApplicationContext().getCacheDir(), "firebase-storage");
    }

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public static FirebaseStorage getInstance(FirebaseApp app) {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String path) {
        return getReference().child(path);
    }
}
