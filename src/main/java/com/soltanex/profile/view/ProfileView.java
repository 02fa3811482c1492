/*
 * A compound view that inflates its own layout after XML inflation and wires each button to a
 * ProfileViewListener, which does the real work. The owner attaches a listener with setListener
 * and detaches it with removeListener, and clicks do nothing while no listener is set. Photo
 * picking launches directly on the hosting Activity, so the result arrives there with request code
 * 1. The owner then drives the view through showLoading, showUploadProgress, showPhoto and
 * showProfile.
 */
package com.soltanex.profile.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltanex.marathibible.R;

import app.core.DateUtils;
import app.model.User;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The profile screen's content: photo, name and e-mail, with the actions that the listener
 * carries out. Tapping the photo picks a new one (request code 1).
 */
public class ProfileView extends LinearLayout {

    private CircleImageView photoView;
    private TextView nameText;
    private TextView emailText;
    private View progress;
    private ProfileViewListener listener;

    /**
     * The callbacks the owner implements; this view calls them only from clicks and from the show
     * methods.
     */
    public interface ProfileViewListener {
        void dismissDialog();

        void close();

        void showUploadDialog();

        void editName(String currentName, TextView nameView);

        void confirmRemoveProfile();

        void changePassword(String passwordView);
    }

    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflating here adds the merged children once the XML is done, and the findViewById calls
        // below need those children to exist.
        inflate(getContext(), R.layout.merge_profile_view, this);
        photoView = findViewById(R.id.profileImageView);
        nameText = findViewById(R.id.nameTextView);
        emailText = findViewById(R.id.emailTextView);
        progress = findViewById(R.id.progressBar);
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context is cast to Activity, and the picker result goes to that
                // Activity's onActivityResult with code 1, not to the listener.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                ((Activity) getContext()).startActivityForResult(pick, 1);
            }
        });
        findViewById(R.id.editNameButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the TextView itself so the listener can write the edited name back into
                // it.
                if (listener != null) listener.editName(nameText.getText().toString(), nameText);
            }
        });
        findViewById(R.id.changePasswordButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always passes an empty string; no field on this view supplies a value.
                if (listener != null) listener.changePassword("");
            }
        });
        findViewById(R.id.removeProfileButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.confirmRemoveProfile();
            }
        });
        findViewById(R.id.backButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.close();
            }
        });
    }

    public void setListener(ProfileViewListener listener) {
        this.listener = listener;
    }

    public void removeListener(ProfileViewListener listener) {
        // Clears the listener only if it is the current one, so a stale owner that detaches late
        // cannot remove a newer listener.
        if (this.listener == listener) this.listener = null;
    }

    /**
     * Shows nothing itself; it asks the listener to show its upload dialog, which showPhoto later
     * dismisses.
     */
    public void showUploadProgress() {
        if (listener != null) listener.showUploadDialog();
    }

    public void showLoading() {
        progress.setVisibility(VISIBLE);
    }

    public void showPhoto(Bitmap bitmap) {
        // Hides the spinner, shows the new photo, then asks the listener to close the upload
        // dialog.
        progress.setVisibility(GONE);
        photoView.setImageBitmap(bitmap);
        if (listener != null) listener.dismissDialog();
    }

    public void showProfile(User user) {
        progress.setVisibility(GONE);
        nameText.setText(user.getName());
        emailText.setText(user.getEmail());
        DateUtils.loadProfileImage(user.getPhotoUrl(), photoView, getContext());
    }
}
