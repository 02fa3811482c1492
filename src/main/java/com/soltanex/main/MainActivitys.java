/*
 * Hosts the main screen. It builds the Google sign-in client and the Firebase database and storage
 * handles, wires a MainPresenter to the inflated MainContract view, and forwards onStart and
 * onStop to the presenter's start and stop. Picked files come back through onActivityResult. It
 * first offers each result to the sign-in handler, then for request code 1 filters by extension,
 * uploads the file to storage and pushes a chat Message holding its download URL. That upload path
 * reads the storage and chat references set in onCreate, so onCreate must have run first.
 */
package com.soltanex.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.soltanex.global.model.Message;
import com.soltanex.global.view.GlobalView;
import com.soltanex.main.presenter.MainPresenter;
import com.soltanex.main.view.MainContract;
import com.soltanex.marathibible.R;

import app.core.AppServices;
import app.core.BaseActivity;
import app.account.MainScreenController;

import java.io.File;

public class MainActivitys extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    private FirebaseApp firebaseApp;
    private FirebaseDatabase database;
    private FirebaseStorage storage;
    private DatabaseReference chatRef;

    ProgressDialog loadingDialog;
    private StorageReference chatPhotosRef;

    /**
     * For content URIs the extension comes from the resolver's MIME type, so image/jpeg gives jpg.
     * Other URIs take it from the path, so /sdcard/a.png gives png. Returns null when the MIME
     * type is unknown or absent, and the URI must carry a scheme because getScheme() is
     * dereferenced.
     */
    public static String getFileExtension(Context context, Uri uri) {
        return uri.getScheme().equals("content")
                ? MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri))
                : MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
    }
    /**
     * Serves both as the invite-result handler here and as the presenter's navigator.
     */
    private MainScreenController signInHandler;
    private MainPresenter presenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception in either branch below is caught and only logged.
        try {
            // The sign-in handler sees every result first, and super runs only when it declines.
            // The upload branch is tested separately, so one result can reach both.
            if (!signInHandler.handleInviteResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
            // Request code 1 with RESULT_OK is the file-pick result; a cancelled pick does
            // nothing.
            if (requestCode == 1 && resultCode == RESULT_OK) {

                // A new non-cancelable dialog is made for each upload, and every outcome
                // (rejection, failure or success) dismisses it.
                loadingDialog = new ProgressDialog(MainActivitys.this);
                loadingDialog.setTitle("Loading");
                loadingDialog.setMessage("Wait While Loading...");
                loadingDialog.setCancelable(false);
                loadingDialog.show();

                final Uri file = data.getData();
                String extension = MainActivitys.getFileExtension(getApplicationContext(), file);
                // Matching uses contains, so any extension holding one of these substrings is
                // rejected. For example, pdf gives the toast and no upload, while jpg or png goes
                // on to upload. A null extension also goes to the upload.
                if (extension != null && (extension.contains("mp3") || extension.contains("mp4") || extension.contains("aac") || extension.contains("asf") || extension.contains("wmv") || extension.contains("avi") || extension.contains("webm") || extension.contains("mpeg") || extension.contains("mpa") || extension.contains("3gp") || extension.contains("mpg") || extension.contains("mp2") || extension.contains("mpv") || extension.contains("mpe") || extension.contains("oga") || extension.contains("ogg") || extension.contains("rar") || extension.contains("zip") || extension.contains("apk") || extension.contains("pdf") || extension.contains("doc") || extension.contains("txt") || extension.contains("docx") || extension.contains("html") || extension.contains("vcf") || extension.contains("wav") || extension.contains("gif") || extension.contains("opus"))) {
                    Toast.makeText(getApplicationContext(), "The File type doesn't support", Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                }

                else {
                    file.toString();
                    // Files are stored under the Chat Photo node and named by the URI's last path
                    // segment, so two files with the same last segment share one storage path.
                    chatPhotosRef = storage.getReference("Chat Photo");
                    chatPhotosRef.child(file.getLastPathSegment())
                            .putFile(file)
                            .addOnFailureListener(MainActivitys.this, new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    Toast.makeText(MainActivitys.this.getApplicationContext(), "Load Failed", Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                }
                            })
                            .addOnSuccessListener(MainActivitys.this, new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot downloadUrl) {
                                    // The Message pairs GlobalView.lastMessageSummary with the
                                    // download URL. push() gives each upload its own child key
                                    // under chat, and the same URL then goes to
                                    // GlobalView.viewListener.
                                    Uri uri = downloadUrl.getDownloadUrl();
                                    Message message = new Message(GlobalView.lastMessageSummary, uri.toString());
                                    loadingDialog.dismiss();
                                    chatRef.push().setValue(message);
                                    GlobalView.viewListener.onFileUploaded(uri.toString());

                                }
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back closes the activity outright instead of the default handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The mainView node in activity_main must implement MainContract, or this cast throws.
        MainContract view = (MainContract) findViewById(R.id.mainView);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // enableAutoManage ties the client's connect and disconnect to this activity and routes
        // connection failures to onConnectionFailed.
        GoogleApiClient client = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API)
                .build();
        // These references must exist before any activity result arrives, since the upload path
        // reads storage and chatRef.
        firebaseApp = FirebaseApp.getInstance();
        storage = FirebaseStorage.getInstance(firebaseApp);
        database = FirebaseDatabase.getInstance(firebaseApp);
        chatRef = database.getReference("chat");
        signInHandler = new MainScreenController(this, client);

        AppServices services = AppServices.INSTANCE;
        // Arguments map by position: the main repo becomes the presenter's AuthProvider, the FCM
        // user repo its UserRepository, signInHandler its navigator and the instance id its
        // deviceToken.
        presenter = new MainPresenter(
                services.getLoginRepo(),
                services.getSettingsRepo(),
                view,
                services.getMainRepo(),
                services.getFcmUserRepo(),
                signInHandler,
                services.getInstanceId(),
                MainActivitys.this
        );
    }


    @Override
    protected void onStart() {
        super.onStart();
        // start subscribes to login changes and stop in onStop releases that subscription, so the
        // two stay paired.
        presenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
    }

    /**
     * Connection failures are ignored.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
