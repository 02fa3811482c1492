package app.storage;

import android.graphics.Bitmap;

public interface ImageUploader  {

    /**
     * In FirebaseImageUploader, the emitted String is the path that deleteImage accepts.
     */
    i.a<String> uploadImage(Bitmap bitmap);

    void deleteImage(String path);

}
