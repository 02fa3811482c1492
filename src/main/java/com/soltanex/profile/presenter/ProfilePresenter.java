/*
 * Ties a profile view to account, settings, profile and image-storage sources using RxJava 1.
 * start registers listeners with the view and host, then subscribes to login changes, turning each
 * login result into a user lookup whose result becomes the cached profile shown on screen. View
 * events are forwarded to the host, and host callbacks write name, password and photo changes back
 * through the repositories. A photo upload also replaces the stored photo URL. Several paths read
 * the cached profile, so they depend on a user having loaded after start.
 */
package com.soltanex.profile.presenter;

import android.graphics.Bitmap;
import android.widget.TextView;

import app.account.ProfileView;
import app.model.User;
import app.core.user.repository.SettingsRepository;
import app.storage.ImageUploader;

import com.soltanex.login.model.LoginResult;
import com.soltanex.login.repository.AuthRepository;
import com.soltanex.profile.repository.ProfileStore;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;

import androidx.core.util.Pair;


/**
 * Connects the profile view and its ProfileView host to the repositories. start() loads the signed-in user's
 * profile; stop() undoes what start() registered.
 */
public class ProfilePresenter {

    private final AuthRepository loginSource;
    private final SettingsRepository profileRepository;
    private final ImageUploader imageLoader;
    private final ProfileStore profileStore;

    /**
     * Receives view events and reports the user's decisions back through dataListener.
     */
    private final ProfileView listenerHost;
    private final com.soltanex.profile.view.ProfileView view;

    private Subscription subscription;
    /**
     * Latest user from the login lookup. It is null until the first one arrives, and stop never
     * clears it.
     */
    private User profile;

    /**
     * Forwards each view event to the host. editName is dropped until a profile has loaded, while
     * changePassword passes the profile even if it is still null.
     */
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
            listenerHost.changePassword (passwordView, profile);
        }
    };

    /**
     * The host calls these with the user's choices, and each one becomes a repository write.
     */
    private ProfileView.ProfileCallback dataListener = new ProfileView.ProfileCallback() {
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

        @Override
        public void onPhotoSelected(final Bitmap bitmap) {
            view.showUploadProgress ();
            // The upload emits the new image URL, and flatMap then fetches the current user and
            // pairs that user with the URL. This subscription isn't stored, so stop() doesn't
            // cancel it.
            imageLoader.uploadImage (bitmap)
                    .flatMap(nameLookupFunction (), createPairFunction ())
                    .subscribe(imageSubscriber (bitmap));
        }
    };

    /**
     * Only stores the collaborators; nothing is registered or subscribed until start().
     */
    public ProfilePresenter(AuthRepository loginSource,
                     SettingsRepository profileRepository,
                     ProfileStore profileStore,
                     ImageUploader imageLoader,
                     com.soltanex.profile.view.ProfileView view, ProfileView listenerHost) {
        this.loginSource = loginSource;
        this.profileRepository = profileRepository;
        this.profileStore = profileStore;
        this.imageLoader = imageLoader;
        this.view = view;
        this.listenerHost = listenerHost;
    }

    private Func2<String, User, Pair<String, User>> createPairFunction() {
        return new Func2<String, User, Pair<String, User>> () {
            @Override
            public Pair<String, User> call(String s, User user) {
                return new Pair<> (s, user);
            }
        };
    }

    /**
     * Ignores the URL and reloads the user by the cached profile id, so a profile must have loaded
     * before a photo is uploaded.
     */
    private Func1<String, Observable<User>> nameLookupFunction() {
        return new Func1<String, Observable<User>> () {
            @Override
            public Observable<User> call(String s) {
                view.showLoading ();
                return profileRepository.getUser (profile.getId ());
            }
        };
    }

    /**
     * Looks up the user record for the id carried in a login result.
     */
    private Func1<LoginResult, Observable<User>> loginLookupFunction() {
        return new Func1<LoginResult, Observable<User>> () {
            @Override
            public Observable<User> call(LoginResult loginResult) {
                return profileRepository.getUser (loginResult.getUser ().getId ());
            }
        };
    }

    private Subscriber<Pair<String, User>> imageSubscriber(final Bitmap bitmap) {
        return new Subscriber<Pair<String, User>> () {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Pair<String, User> pair) {
                String url = pair.first;
                User user = pair.second;

                // The old photo is deleted from storage before the new URL is saved.
                if (user.getPhotoUrl () != null) {
                    imageLoader.deleteImage (user.getPhotoUrl ());
                }
                // Writes to the cached profile rather than to the freshly fetched user in the
                // pair.
                profileRepository.updatePhoto (profile, url);
                view.showPhoto (bitmap);
            }

            @Override
            public void onError(Throwable e) {
                // A failed upload or lookup only closes the host's dialog.
                listenerHost.dismissDialog ();
            }
        };
    }

    private Subscriber<User> profileSubscriber() {
        return new Subscriber<User> () {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(User user) {
                // Caches the user for the name, password and photo paths before showing it.
                profile = user;
                view.showProfile (user);
            }

            @Override
            public void onError(Throwable e) {

            }
        };
    }

    public void start() {
        // Registers both listeners, then subscribes. stop() removes these same listener instances,
        // so each start() must be paired with a stop().
        listenerHost.setCallbacks (dataListener);
        view.setListener (viewListener);
        // Each login emission starts a user lookup, and each result replaces the cached profile.
        subscription = loginSource.observeLogin ()
                .flatMap(loginLookupFunction ())
                .subscribe(profileSubscriber ());
    }

    public void stop() {
        listenerHost.clearCallbacks (dataListener);
        view.removeListener (viewListener);
        // subscription is assigned only in start(), so stop() must come after a start().
        subscription.unsubscribe();
    }
}
