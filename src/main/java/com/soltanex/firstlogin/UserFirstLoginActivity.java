/*
 * First-login profile screen. onCreate sets up the toolbar, Firebase auth, storage and database
 * handles, and the tappable avatar. Picking an image decodes it into the avatar and sets
 * imageSelected. The done menu item checks the name, builds a user record of email, name and uid,
 * and writes it under users/<uid>. When an image was picked, the avatar is first uploaded as a
 * JPEG to storage. After the write, the FCM token is saved and the activity finishes. currentUser
 * is read once in onCreate and used by every later step.
 */
package com.soltanex.firstlogin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.soltanex.marathibible.R;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;

public class UserFirstLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private CircleImageView profileImageView;
    private EditText nameEditText;
    /**
     * Set to true only after a picked image has been decoded; it selects the upload branch when
     * done is pressed.
     */
    private boolean imageSelected = false;
    private Toolbar toolbar;
    private FirebaseAuth firebaseAuth;
    private FirebaseUser currentUser;
    private FirebaseStorage firebaseStorage;
    private StorageReference storageReference;
    private DatabaseReference databaseReference;

    /**
     * Builds paths from the user id plus "/token" and "/enabled". The enabled value is the
     * string "true", not a boolean.
     */
    private void saveFcmToken() {
        DatabaseReference databaseRef = FirebaseDatabase.getInstance().getReference("fcm");

        databaseRef.child(currentUser.getUid() + "/token").setValue(FirebaseInstanceId.getInstance().getToken());
        databaseRef.child(currentUser.getUid() + "/enabled").setValue(Boolean.TRUE.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; a cancelled pick leaves the avatar and
        // the flag as they were.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    final Uri imageUri = data.getData();
                    // If the stream cannot be opened, the exception is printed and the avatar and
                    // flag stay unchanged.
                    final InputStream imageStream = this.getContentResolver().openInputStream(imageUri);
                    final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                    profileImageView.setImageBitmap(selectedImage);
                    imageSelected = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The picture is picked with request code 1, which onActivityResult handles.
        if (v.getId() == R.id.profileImageView) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firstlogin);

        getIntent().getStringExtra("image");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar and action bar are both null-checked before the title is set.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(R.string.firstlogin_title);
        }

        firebaseAuth = FirebaseAuth.getInstance();
        currentUser = firebaseAuth.getCurrentUser();
        firebaseStorage = FirebaseStorage.getInstance();
        storageReference = firebaseStorage.getReference();
        databaseReference = FirebaseDatabase.getInstance().getReference();

        nameEditText = (EditText) this.findViewById(R.id.nameEditText);
        profileImageView = (CircleImageView) findViewById(R.id.profileImageView);
        profileImageView.setOnClickListener(this);

        // The name field is prefilled only when the user's display name is non-null and non-empty.
        if (currentUser.getDisplayName() != null && currentUser.getDisplayName().length() > 0)
            nameEditText.setText(currentUser.getDisplayName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_firstlogin, menu);
        // Returning true makes the inflated menu with the done item show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // The emptiness check trims the text, but the name stored below is the text as typed,
            // untrimmed.
            if (nameEditText.getText() != null && nameEditText.getText().toString().trim().length() != 0) {
                // With no signed-in user, nothing is written and the screen stays open.
                if (currentUser != null) {
                    final HashMap<String, String> userValues = new HashMap<>();
                    userValues.put("email", currentUser.getEmail());
                    userValues.put("name", nameEditText.getText().toString());
                    userValues.put("id", currentUser.getUid());
                    if (imageSelected) {
                        // The bytes come from the view's drawing cache, so the upload is the
                        // avatar as the view draws it, at view size, not the original picked
                        // bitmap.
                        profileImageView.setDrawingCacheEnabled(true);
                        profileImageView.buildDrawingCache();
                        Bitmap bitmap = profileImageView.getDrawingCache();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // JPEG at quality 100.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] byteArray = stream.toByteArray();

                        // The int hashCode and the long milliseconds are added as numbers before
                        // ".jpg" is appended. For example, a hash of 10 and 1000 ms gives
                        // "1010.jpg".
                        final String imageName = profileImageView.getDrawingCache().hashCode() + System.currentTimeMillis() + ".jpg";

                        // The object is stored at the root of the default storage bucket under
                        // that name.
                        UploadTask uploadTask = storageReference.child(imageName).putBytes(byteArray);
                        // The failure callback is empty, so after a failed upload nothing is
                        // written and the screen stays open.
                        uploadTask.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                            }
                        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            // The "photoUrl" key is added, and the record written, only inside this
                            // callback. The token save and finish() also wait for it, so the
                            // screen stays open until it fires.
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                // photoUrl holds the storage object name, not a download URL.
                                userValues.put("photoUrl", imageName);
                                databaseReference.child("users").child(currentUser.getUid()).setValue(userValues);
                                saveFcmToken();
                                finish();
                            }
                        });
                    } else {
                        // Without a picked image the record has only email, name and uid, with no
                        // "photoUrl" key.
                        databaseReference.child("users").child(currentUser.getUid()).setValue(userValues);
                        saveFcmToken();
                        finish();
                    }
                }
            } else {
                Toast.makeText(this, "Name cannot be empty", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // Every path returns false, including a successful done.
        return false;
    }
}
