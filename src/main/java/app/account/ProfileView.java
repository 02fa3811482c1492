/*
 * View contract for the profile screen that adds dialog actions and ProfileCallback registration
 * to Navigator. ProfilePresenter implements it and reports choices back through the nested
 * callback.
 */
package app.account;

import android.graphics.Bitmap;
import android.widget.TextView;

import app.model.User;

public interface ProfileView extends Navigator {

    void showUploadDialog();

    void changePassword(String previous, User user);

    void editName(String previous, TextView textView, User user);

    void dismissDialog();

    void confirmRemoveProfile();

    void setCallbacks(ProfileCallback profileCallback);

    void clearCallbacks(ProfileCallback profileCallback);

    interface ProfileCallback {

        void onPhotoSelected(Bitmap bitmap);

        void onPasswordChanged(String password);

        void onNameChanged(String name, User user);

        void onProfileRemoved();
    }
}
