package com.soltanex.profile.presenter;

import android.graphics.Bitmap;
import android.widget.TextView;

import app.core.account.ProfileHost;
import app.model.User;
import app.core.data.repository.ProfileRepository;
import app.storage.ImageUploader;

import com.soltanex.login.model.LoginResult;
import com.soltanex.login.repository.AuthRepository;
import com.soltanex.profile.store.ProfileStore;

import i.f_2;
import i.h.e_2;

/**
 * Connects ProfileView and ProfileHost to the repositories. start() loads the signed-in user's
 * profile; stop() undoes what start() registered.
 */
public class ProfilePresenter {

    private final AuthRepository loginSource;
    private final ProfileRepository profileRepository;
    private final ImageUploader imageLoader;
    private final ProfileStore profileStore;

    private final ProfileHost listenerHost;
    private final com.soltanex.profile.view.ProfileView view;

    private f_2 subscription;
    private User profile;

    private com.soltanex.profile.view.ProfileView.ProfileViewListener viewListener = new com.soltanex.profile.view.ProfileView.ProfileViewListener () {
        @Override
        public void dismissDialog() {
            listenerHost.dismissDialog ();
        }

        @Override
        public void close() {
            listenerHost.close ();
        }

        @Override
        public void showUploadDialog() {
            listenerHost.showUploadDialog ();
        }

        @Override
        public void editName(final String currentName, TextView nameView) {
            // Name edits are ignored until profileSubscriber has loaded a profile.
            if (profile != null) {
                listenerHost.editName (currentName, nameView, profile);
            }
        }

        @Override
        public void confirmRemoveProfile() {
            listenerHost.confirmRemoveProfile ();
        }

        @Override
        public void changePassword(String passwordView) {
            // profile may still be null here if the first load has not finished.
            listenerHost.changePassword (passwordView, profile);
        }
    };

    private ProfileHost.ProfileCallback dataListener = new ProfileHost.ProfileCallback() {
        @Override
        public void onProfileRemoved() {
            profileStore.deleteProfile ();
        }

        @Override
        public void onNameChanged(String newName, User user) {
            profileRepository.updateName (user, newName);
        }

        @Override
        public void onPasswordChanged(String password) {
            profileStore.savePassword (password);
        }

        // The functions used here read profile.getId(), so a profile must already be loaded.
        @Override
        public void onPhotoSelected(final Bitmap bitmap) {
            view.showUploadProgress ();
            imageLoader.uploadImage (bitmap)
                    .l (nameLookupFunction (), createPairFunction ())
                    .x (imageSubscriber (bitmap));
        }
    };

    public ProfilePresenter(AuthRepository loginSource,
                     ProfileRepository profileRepository,
                     ProfileStore profileStore,
                     ImageUploader imageLoader,
                     com.soltanex.profile.view.ProfileView view, ProfileHost listenerHost) {
        this.loginSource = loginSource;
        this.profileRepository = profileRepository;
        this.profileStore = profileStore;
        this.imageLoader = imageLoader;
        this.view = view;
        this.listenerHost = listenerHost;
    }

    /**
     * Keeps the uploaded string as the first element and the looked-up user as the second.
     * imageSubscriber reads the first element as the photo URL.
     */
    private i.h.f_2<String, User, c.g.k.f_2<String, User>> createPairFunction() {
        return new i.h.f_2<String, User, c.g.k.f_2<String, User>> () {
            @Override
            public c.g.k.f_2<String, User> b(String s, User user) {
                return new c.g.k.f_2<> (s, user);
            }
        };
    }

    private e_2<String, i.a<User>> nameLookupFunction() {
        return new e_2<String, i.a<User>> () {
            @Override
            public i.a<User> a(String s) {
                view.showLoading ();
                // The incoming string is not used. The lookup always uses the cached profile's ID.
                return profileRepository.getProfile (profile.getId ());
            }
        };
    }

    private e_2<LoginResult, i.a<User>> loginLookupFunction() {
        return new e_2<LoginResult, i.a<User>> () {
            @Override
            public i.a<User> a(LoginResult loginResult) {
                return profileRepository.getProfile (loginResult.getUser ().getId ());
            }
        };
    }

    private i.e_2<c.g.k.f_2<String, User>> imageSubscriber(final Bitmap bitmap) {
        return new i.e_2<c.g.k.f_2<String, User>> () {
            @Override
            public void a() {

            }

            @Override
            public void e(c.g.k.f_2<String, User> pair) {
                String url = pair.a;
                User user = pair.b;

                // The user was fetched after the upload, so its photo URL is still the previous
                // one. That old image is deleted before the new URL is saved.
                if (user.getPhotoUrl () != null) {
                    imageLoader.deleteImage (user.getPhotoUrl ());
                }
                // Updates the cached profile, not the user from the pair.
                profileRepository.updatePhoto (profile, url);
                view.showPhoto (bitmap);
            }

            @Override
            public void d(Throwable e) {

            }
        };
    }

    private i.e_2<User> profileSubscriber() {
        return new i.e_2<User> () {
            @Override
            public void a() {

            }

            @Override
            public void e(User user) {
                // Each emission replaces the cached profile that the listeners above read.
                profile = user;
                view.showProfile (user);
            }

            @Override
            public void d(Throwable e) {

            }
        };
    }

    public void start() {
        // Callbacks and the view listener are registered before subscribing, so they are in place
        // when the first profile arrives.
        listenerHost.setCallbacks (dataListener);
        view.setListener (viewListener);
        subscription = loginSource.getCurrentLogin ()
                .k (loginLookupFunction ())
                .x (profileSubscriber ());
    }

    public void stop() {
        listenerHost.clearCallbacks (dataListener);
        view.removeListener (viewListener);
        // Assumes start() has already run, because subscription is only set there.
        subscription.c ();
    }
}
