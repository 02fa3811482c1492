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
import com.google.firebase.database.e_2;
import com.google.firebase.database.h_2;
import com.google.firebase.storage.d_2;
import com.google.firebase.storage.i0;
import com.google.firebase.storage.j;
import com.soltanex.global.model.Message;
import com.soltanex.global.view.GlobalView;
import com.soltanex.main.presenter.MainPresenter;
import com.soltanex.main.view.MainContract;
import com.soltanex.marathibible.R;

import app.core.AppServices;
import app.core.BaseActivity;
import app.account.MainScreenController;

import d.d.b.b.i.f_2;
import d.d.b.b.i.g_2;

import java.io.File;

/**
 * Hosts the main screen: builds the Firebase handles and the presenter, and uploads a picked file
 * into the chat when request code 1 returns OK.
 */
public class MainActivitys extends BaseActivity implements GoogleApiClient.c_2 {

    private d.d.c.d_2 firebaseApp;
    private h_2 database;
    private d_2 storageRef;
    private e_2 chatRef;

    ProgressDialog loadingDialog;
    private j uploadTask;

    /**
     * The uri must carry a scheme. Content URIs take the extension from the resolver's MIME type;
     * other URIs take it from the path, so "/sdcard/pic.jpg" gives "jpg".
     */
    public static String getFileExtension(Context context, Uri uri) {
        return uri.getScheme().equals("content")
                ? MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri))
                : MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
    }
    private MainScreenController signInHandler;
    private MainPresenter presenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The sign-in handler sees every result first. The picker check below still runs even
            // when that handler consumed the result.
            if (!signInHandler.handleInviteResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == 1 && resultCode == RESULT_OK) {

                // The dialog cannot be cancelled, so each branch below must dismiss it itself: on
                // a rejected type, on upload failure and on success.
                loadingDialog = new ProgressDialog(MainActivitys.this);
                loadingDialog.setTitle("Loading");
                loadingDialog.setMessage("Wait While Loading...");
                loadingDialog.setCancelable(false);
                loadingDialog.show();

                final Uri file = data.getData();
                String extension = MainActivitys.getFileExtension(getApplicationContext(), file);
                // Matching is by substring, so an extension is rejected if it merely contains one
                // of these, for example "mpeg" also matches through "mpe".
                if (extension.contains("mp3") || extension.contains("mp4") || extension.contains("aac") || extension.contains("asf") || extension.contains("wmv") || extension.contains("avi") || extension.contains("webm") || extension.contains("mpeg") || extension.contains("mpa") || extension.contains("3gp") || extension.contains("mpg") || extension.contains("mp2") || extension.contains("mpv") || extension.contains("mpe") || extension.contains("oga") || extension.contains("ogg") || extension.contains("rar") || extension.contains("zip") || extension.contains("apk") || extension.contains("pdf") || extension.contains("doc") || extension.contains("txt") || extension.contains("docx") || extension.contains("html") || extension.contains("vcf") || extension.contains("wav") || extension.contains("gif") || extension.contains("opus")) {
                    Toast.makeText(getApplicationContext(), "The File type doesn't support", Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                }

                else {
                    file.toString();
                    uploadTask = storageRef.k("Chat Photo");
                    uploadTask.e(file.getLastPathSegment())
                            .B(file)
                            .f(MainActivitys.this, new f_2() {
                                @Override
                                public void d(Exception e) {
                                    // On failure the dialog is dismissed and nothing is written to
                                    // the chat.
                                    Toast.makeText(MainActivitys.this.getApplicationContext(), "Load Failed", Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                }
                            })
                            .i(MainActivitys.this, new g_2<i0.b_2>() {
                                @Override
                                public void a(i0.b_2 downloadUrl) {
                                    Uri uri = downloadUrl.b();
                                    // The chat entry pairs the global last summary with the
                                    // resulting URL. The dialog closes before the chat write and
                                    // the listener notification.
                                    Message message = new Message(GlobalView.lastMessageSummary, uri.toString());
                                    loadingDialog.dismiss();
                                    chatRef.v().w(message);
                                    GlobalView.viewListener.onFileUploaded(uri.toString());

                                }
                            });
                }
            }
        } catch (Exception e) {
            // Any exception while handling the result is printed and swallowed, so the activity
            // stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always closes this activity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MainContract view = (MainContract) findViewById(R.id.mainView);

        Toolbar toolbar = findViewById(R.id.toolbar);
        P(toolbar);
        GoogleApiClient client = new GoogleApiClient.a(this)
                .h(this, this)
                .a(d.d.b.b.a.a.a.g)
                .e();
        // The Firebase handles and the "chat" reference must exist before the sign-in handler and
        // the presenter are built.
        firebaseApp = d.d.c.d_2.j();
        storageRef = d_2.e(firebaseApp);
        database = h_2.c(firebaseApp);
        chatRef = database.f("chat");
        signInHandler = new MainScreenController(this, client);

        AppServices services = AppServices.INSTANCE;
        presenter = new MainPresenter(
                services.getLoginRepo(),
                services.getSettingsRepo(),
                view,
                services.getMainRepo(),
                services.getMainNavigator(),
                signInHandler,
                services.getInstanceId(),
                MainActivitys.this
        );
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Presenter start and stop track visibility, so listeners and the login subscription live
        // only between onStart and onStop.
        presenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    public void R0(com.google.android.gms.common.b_2 connectionResult) {

    }
}
