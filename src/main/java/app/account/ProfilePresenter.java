/*
 * Presents the profile screen's dialogs for an AppCompatActivity and reports the user's choices
 * through the one ProfileCallback registered with setCallbacks. The constructor builds the upload
 * progress dialog once; showUploadDialog shows it and dismissDialog closes it, so dismissDialog
 * must follow a showUploadDialog. The password, name and removal dialogs check their input before
 * calling the callback. handlePhotoResult decodes a picked image into a Bitmap for
 * onPhotoSelected.
 */
package app.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.InputType;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soltanex.marathibible.R;

import java.io.FileNotFoundException;
import java.io.InputStream;

import app.model.User;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ProfilePresenter implements ProfileView {

    private final AppCompatActivity activity;
    /**
     * Built once and reused; each show() on the builder creates a new dialog from the same
     * settings.
     */
    private final MaterialDialog.Builder uploadDialog;
    /**
     * Holds the last dialog returned by showUploadDialog. It is null until the first show and is
     * overwritten by each later one, so dismissDialog closes only the most recent one.
     */
    private MaterialDialog dialog;
    private ProfileCallback callback;

    public ProfilePresenter(AppCompatActivity activity) {
        this.activity = activity;
        // progress(true, 0) makes the upload dialog an indeterminate spinner with no maximum.
        this.uploadDialog = new MaterialDialog.Builder(activity)
                .title(R.string.profile_dialog_upload_title)
                .content(R.string.profile_dialog_upload_message)
                .progress(true, 0);
    }

    @Override
    public void goBack() {
        activity.finish();
    }

    @Override
    public void goToHome() {
        // Not implemented
    }

    @Override
    public void setCallbacks(ProfileCallback profileCallback) {
        this.callback = profileCallback;
    }

    @Override
    public void close() {
        activity.finish();
    }

    @Override
    public void showUploadDialog() {
        dialog = uploadDialog.show();
    }

    @Override
    public void changePassword(String previous, final User user) {
        // Sets the password input type with no hint or prefill; the entered text is read in
        // onPositive rather than in the InputCallback.
        new MaterialDialog.Builder(activity)
                .title(R.string.profile_dialog_password_title)
                .inputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input(null, null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // No implemented
                    }
                })
                .negativeText(R.string.profile_dialog_input_close)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        final String newPassword = dialog.getInputEditText().getText().toString();

                        // Example: "abc12345" has 8 characters and reaches onPasswordChanged,
                        // while "abc1234" has 7 and only shows the short-password toast. The text
                        // is passed on as typed, without trimming.
                        if (newPassword.length() < 8) {
                            Toast.makeText(activity, R.string.login_snackbar_password_short, Toast.LENGTH_SHORT).show();
                        } else {
                            callback.onPasswordChanged(newPassword);
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    @Override
    public void editName(String previous, final TextView textView, final User user) {

        // Exceptions while building or showing the dialog are printed and swallowed. The click
        // callback runs later, outside this try.
        try {
            final int mode = InputType.TYPE_CLASS_TEXT;
            // The input is prefilled with the TextView's current text, so confirming without edits
            // submits the same name again.
            new MaterialDialog.Builder(activity)
                    .title(R.string.profile_dialog_name_title)
                    .inputType(mode)
                    .input(activity.getString(R.string.profile_hint_name), textView.getText().toString(), new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            // No implemented
                        }
                    })
                    .negativeText(R.string.profile_dialog_input_close)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            final String newName = dialog.getInputEditText().getText().toString();

                            // Only a zero-length name is rejected; a name of spaces has a length
                            // above 0 and passes. On success the callback runs before the TextView
                            // is updated.
                            if (newName.length() == 0) {
                                Toast.makeText(activity, "Name cannot be empty", Toast.LENGTH_SHORT).show();
                            } else {
                                callback.onNameChanged(newName, user);
                                textView.setText(newName);
                                dialog.dismiss();
                            }
                        }
                    })
                    .show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismissDialog() {
        dialog.dismiss();
    }

    @Override
    public void clearCallbacks(ProfileCallback profileCallback) {
        // The argument is ignored; the field is always set to null.
        this.callback = null;
    }

    @Override
    public void confirmRemoveProfile() {
        // On confirm, onProfileRemoved runs first, then the toast, then the dialog is dismissed
        // and the activity finished, so the profile screen closes after removal.
        new MaterialDialog.Builder(activity)
                .content(R.string.profile_dialog_remove_content)
                .positiveText(R.string.profile_dialog_remove_positive)
                .negativeText(R.string.profile_dialog_remove_negative)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        callback.onProfileRemoved();
                        Toast.makeText(activity, R.string.profile_toast_password_positive, Toast.LENGTH_SHORT)
                                .show();
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Handles only request code 1 with non-null data. Returns true even when the stream cannot be
     * opened, after printing the exception. A file that BitmapFactory cannot decode is ignored.
     */
    public boolean handlePhotoResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1) return false;
        if (data == null) return false;

        try {
            Uri dataUri = data.getData();
            final InputStream inputStream = activity.getContentResolver().openInputStream(dataUri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap != null) callback.onPhotoSelected(bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return true;
    }
}
