// Stand-in for Firebase Storage (not served): objects kept as files under the temp directory.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();
    final File root = new File(System.getProperty("java.io.tmpdir"), "firebase-storage-" + System.nanoTime());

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
