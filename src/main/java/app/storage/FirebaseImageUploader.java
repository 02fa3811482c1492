package app.storage;

import android.graphics.Bitmap;

import com.google.firebase.storage.d_2;
import com.google.firebase.storage.j;

import app.rx.RxFirebase;

import java.io.ByteArrayOutputStream;

public class FirebaseImageUploader implements ImageUploader {

    private final j storage;
    private final RxFirebase observables;

    public FirebaseImageUploader(d_2 firebaseStorage, RxFirebase observables) {
        this.storage = firebaseStorage.i();
        this.observables = observables;
    }

    @Override
    public i.a<String> uploadImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        byte[] data = baos.toByteArray();
        // The name is the bitmap hash plus the current millis, e.g. hash 5 at 1000 gives
        // "1005.jpg". Because it is a sum, different pairs can collide.
        long image = bitmap.hashCode() + System.currentTimeMillis();
        String name = image + ".jpg";
        j imageRef = storage.e(name);
        // deleteImage resolves this same name through storage.e.
        return observables.uploadBytes(data,imageRef,name);
    }

    @Override
    public void deleteImage(String path) {
        storage.e(path).n();
    }
}
