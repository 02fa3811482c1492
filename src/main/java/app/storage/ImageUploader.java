/*
 * Declares bitmap upload, emitting a path, and deletion by path.
 */
package app.storage;

import android.graphics.Bitmap;
import rx.Observable;

public interface ImageUploader  {

    Observable<String> uploadImage(Bitmap bitmap);

    void deleteImage(String path);

}
