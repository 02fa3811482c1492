/*
 * Drives the main screen. start shows the first fragment, binds the view's three callbacks and
 * subscribes to login changes, mapping each login state either to the stored user or to the login
 * screen. Each emitted user triggers a token check that saves this device's token when it differs,
 * a session sync through the AuthProvider, and a refresh of the drawer header. stop unbinds the
 * callbacks and ends the subscription, so start must run first. The navigator is a static field
 * shared by every instance, and logout uses it to open the login screen after signing out.
 */
package com.soltanex.main.presenter;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.soltanex.global.GlobalFragment;
import com.soltanex.global.view.GlobalView;
import com.soltanex.login.model.LoginResult;
import com.soltanex.login.repository.AuthRepository;
import com.soltanex.main.auth.AuthProvider;
import com.soltanex.main.auth.UserRepository;
import com.soltanex.main.view.MainContract;
import com.soltanex.marathibible.R;

import app.account.MainScreenController;
import app.model.User;
import app.core.user.repository.SettingsRepository;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;


public class MainPresenter {
    /**
     * Closes the drawer for every item; only the logout item does more.
     */
    private final MainContract.NavCallback navCallback = new MainContract.NavCallback() {
        @Override
        public void onNavItemSelected(MenuItem item) {
            view.closeDrawer();
            if (item.getItemId() == R.id.logout) {
                logout();
            }
        }

        @Override
        public void onProfileClicked() {
            navigator.openProfile();
        }
    };
    /**
     * MainView fires this from the toolbar's navigation icon, and here it opens the drawer rather
     * than logging out.
     */
    private final MainContract.LogoutCallback drawerCallback = new MainContract.LogoutCallback() {
        @Override
        public void onLogout() {
            view.openDrawer();
        }
    };
    /**
     * Queries go out as a broadcast with action SEARCH and the text under the search extra, so
     * only receivers registered for that action see them.
     */
    private final MainContract.SearchCallback searchCallback = new MainContract.SearchCallback() {
        @Override
        public void onSearch(String query) {
            Intent intent = new Intent("SEARCH");
            intent.putExtra("search", query);
            activity.sendBroadcast(intent);
        }
    };
    /**
     * Static, so each run of the full constructor replaces it for all instances, and the short
     * constructors rely on it having been set already.
     */
    private static MainScreenController navigator;
    private Subscription subscription;
    private AuthRepository loginManager;
    private SettingsRepository userSession;
    private MainContract view;
    private AuthProvider authProvider;
    private UserRepository userRepository;
    private String deviceToken;
    private AppCompatActivity activity;

    public MainPresenter(
            AuthRepository loginManager,
            SettingsRepository userSession,
            MainContract view,
            AuthProvider authProvider,
            UserRepository userRepository,
            MainScreenController navigator,
            String deviceToken,
            AppCompatActivity activity) {
        this.loginManager = loginManager;
        this.userSession = userSession;
        this.view = view;
        this.authProvider = authProvider;
        // The same provider also serves logout through authService.
        this.authService = authProvider;
        this.userRepository = userRepository;
        MainPresenter.navigator = navigator;
        this.deviceToken = deviceToken;
        this.activity = activity;
    }

    private Func1<LoginResult, Observable<User>> mapLoginToUser() {
        return new Func1<LoginResult, Observable<User>>() {
            @Override
            public Observable<User> call(LoginResult value) {
                // A logged-out result opens the login screen and yields an empty stream, so the
                // user observer gets nothing for that emission.
                if (!value.isLoggedIn()) {
                    navigator.openLogin();
                    return Observable.empty();
                } else {
                    return userSession.getUser(value.getUser().getId());
                }
            }
        };
    }

    private Subscriber<String> createTokenObserver(final User user) {
        return new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }


            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // The token is rewritten when none is stored or it differs from deviceToken; an
                // equal value skips the write.
                if (s == null || !s.equals(deviceToken)) {
                    userRepository.saveToken(user);
                }
            }
        };
    }

    private Subscriber<User> createUserObserver() {
        return new Subscriber<User>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The user stream fails when users/<uid> holds no record yet: a first login.
                navigator.openFirstLogin();
            }


            @Override
            public void onNext(User user) {
                // Runs for each emitted user: the token check, the session sync and the header
                // update all repeat on every login change.
                userRepository.getToken(user).subscribe(createTokenObserver(user));
                authProvider.syncUser(user);
                view.setUser(user);
            }
        };
    }

    private GlobalFragment appState;
    GlobalView globalView;

    /**
     * Sets only authService and appState. The view, repositories and activity stay null, and
     * logout depends on the static navigator set by a full constructor.
     */
    public MainPresenter(AuthProvider authService, GlobalFragment appState) {
        this.authService = authService;
        this.appState = appState;
    }

    /**
     * Like the constructor above, but it keeps a GlobalView instead of appState.
     */
    public MainPresenter(AuthProvider authService, GlobalView globalView) {
        this.authService = authService;
        this.globalView = globalView;
    }

    private AuthProvider authService;

    /**
     * Uses authService (the auth provider of whichever constructor ran). With nobody signed in,
     * getProviderId throws, and the catch then skips both sign-out and the login screen.
     */
    public void logout() {
        try {
            // Example: a provider id of google.com also calls navigator.logout(1) before the
            // Firebase sign-out, while any other id goes straight to signOut.
            if (authService.getProviderId().equals("google.com")) {
                navigator.logout(1);
            }
            authService.signOut();
            navigator.openLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void start() {
        try {
            navigator.showFirstFragment();
            view.bindListeners(navCallback, drawerCallback, searchCallback);
            // flatMap turns each LoginResult into the user's stream or an empty one, and the
            // Subscription is kept for stop.
            subscription = loginManager.observeLogin()
                    .flatMap(mapLoginToUser())
                    .subscribe(createUserObserver());
        } catch (Exception e) {
            // Exceptions from any of the three steps are only logged.
            e.printStackTrace();
        }
    }

    /**
     * Uses the subscription saved by start, so it must follow start.
     */
    public void stop() {
        view.unbindListeners(navCallback, drawerCallback, searchCallback);
        subscription.unsubscribe();
    }

}
