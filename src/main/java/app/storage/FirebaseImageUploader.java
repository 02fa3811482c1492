/*
 * Uploads bitmaps as JPEGs to the Storage root and deletes them by name. uploadImage encodes at
 * once, but the upload runs only on subscription and emits the generated name, which deleteImage
 * accepts.
 */
package app.storage;

import android.graphics.Bitmap;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import app.rx.RxFirebase;
import rx.Observable;

import java.io.ByteArrayOutputStream;

public class FirebaseImageUploader implements ImageUploader {

    private final StorageReference storage;
    private final RxFirebase observables;

    public FirebaseImageUploader(FirebaseStorage firebaseStorage, RxFirebase observables) {
        this.storage = firebaseStorage.getReference();
        this.observables = observables;
    }

    @Override
    public Observable<String> uploadImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 70 of 100; the whole bitmap is encoded in memory before the upload Observable
        // exists.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        byte[] data = baos.toByteArray();
        // The int hash is widened and added to the current millisecond time, e.g. hash 500 at 1000
        // ms gives "1500.jpg".
        long image = bitmap.hashCode() + System.currentTimeMillis();
        String name = image + ".jpg";
        StorageReference imageRef = storage.child(name);
        // deleteImage resolves this same name through storage.child.
        return observables.uploadBytes(data,imageRef,name);
    }

    @Override
    public void deleteImage(String path) {
        storage.child(path).delete();
    }
}
