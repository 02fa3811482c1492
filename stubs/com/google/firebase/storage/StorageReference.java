// Stand-in for Firebase Storage (not served): one object path; uploads keep the bytes, their download URL a content URL the FirebaseInitProvider stand-in serves.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String name) {
        String p = (path + "/" + name).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(storage, p);
    }

    private File file() {
        return new File(storage.root(), path);
    }

    public UploadTask putBytes(byte[] bytes) {
        try {
            File f = file();
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(bytes);
            }
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(downloadUrl())));
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }

    private Uri downloadUrl() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".firebaseinitprovider").path(path).build();
    }

    public Task<Uri> getDownloadUrl() {
        return file().exists() ? Tasks.forResult(downloadUrl())
                : Tasks.<Uri>forException(new IOException("Object does not exist at location."));
    }

    public UploadTask putFile(Uri uri) {
        try (InputStream in = FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            return putBytes(bytes.toByteArray());
        } catch (IOException | RuntimeException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }

    public Task<Void> delete() {
        return file().delete() ? Tasks.<Void>forResult(null)
                : Tasks.<Void>forException(new IOException("Object does not exist at location."));
    }
}
