package com.soltanex.main.presenter;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.e_2;

import com.soltanex.global.GlobalFragment;
import com.soltanex.global.view.GlobalView;
import com.soltanex.login.model.LoginResult;
import com.soltanex.login.repository.LoginManager;
import com.soltanex.main.auth.AuthProvider;
import com.soltanex.main.auth.UserRepository;
import com.soltanex.main.view.MainContract;

import app.account.MainScreenController;
import app.model.User;
import app.core.user.session.UserSession;

import i.f_2;

/**
 * Connects login state, the user session and the token store to the main view.
 */
public class MainPresenter {
    private final MainContract.NavCallback navCallback = new MainContract.NavCallback() {
        @Override
        public void onNavItemSelected(MenuItem item) {
            item.getItemId();
            view.closeDrawer();
        }

        @Override
        public void onProfileClicked() {
            navigator.openProfile();
        }
    };
    private final MainContract.LogoutCallback drawerCallback = new MainContract.LogoutCallback() {
        @Override
        public void onLogout() {
            view.openDrawer();
        }
    };
    private final MainContract.SearchCallback searchCallback = new MainContract.SearchCallback() {
        @Override
        public void onSearch(String query) {
            // Receivers must listen for the action "SEARCH"; the query travels in the "search"
            // extra.
            Intent intent = new Intent("SEARCH");
            intent.putExtra("search", query);
            database.sendBroadcast(intent);
        }
    };
    /**
     * This field is static and only the eight-argument constructor sets it. The other constructors
     * rely on an earlier full construction for logout().
     */
    private static MainScreenController navigator;
    private f_2 subscription;
    private LoginManager loginManager;
    private UserSession userSession;
    private MainContract view;
    private AuthProvider authProvider;
    private UserRepository userRepository;
    private String lastUserId;
    private e_2 database;

    public MainPresenter(
            LoginManager loginManager,
            UserSession userSession,
            MainContract view,
            AuthProvider authProvider,
            UserRepository userRepository,
            MainScreenController navigator,
            String lastUserId,
            e_2 database) {
        this.loginManager = loginManager;
        this.userSession = userSession;
        this.view = view;
        this.authProvider = authProvider;
        this.userRepository = userRepository;
        MainPresenter.navigator = navigator;
        this.lastUserId = lastUserId;
        this.database = database;
    }

    private i.h.e_2<LoginResult, i.a<User>> mapLoginToUser() {
        return new i.h.e_2<LoginResult, i.a<User>>() {
            @Override
            public i.a<User> a(LoginResult value) {
                // Logged-out results go to the login screen instead of loading a user.
                if (!value.isLoggedIn()) {
                    navigator.openLogin();
                    return i.a.h();
                } else {
                    return userSession.getUser(value.getUser().getId());
                }
            }
        };
    }

    private i.e_2<String> createTokenObserver(final User user) {
        return new i.e_2<String>() {
            @Override
            public void a() {

            }


            @Override
            public void d(Throwable e) {

            }

            @Override
            public void e(String s) {
                // The token is rewritten when none is stored or it differs from lastUserId; an
                // equal value skips the write.
                if (s == null || !s.equals(lastUserId)) {
                    userRepository.saveToken(user);
                }
            }
        };
    }

    private i.e_2<User> createUserObserver() {
        return new i.e_2<User>() {

            @Override
            public void a() {

            }

            @Override
            public void d(Throwable e) {
                // A failed user stream shows an error; there is no retry.
                navigator.showError();
            }


            @Override
            public void e(User user) {
                // Each emitted user triggers a token check, a last-seen sync and a header refresh.
                userRepository.getToken(user).x(createTokenObserver(user));
                authProvider.syncUser(user);
                view.setUser(user);
            }
        };
    }

    private GlobalFragment appState;
    GlobalView globalView;

    public MainPresenter(AuthProvider authService, GlobalFragment appState) {
        this.authService = authService;
        this.appState = appState;
    }

    public MainPresenter(AuthProvider authService, GlobalView globalView) {
        this.authService = authService;
        this.globalView = globalView;
    }

    private AuthProvider authService;

    /**
     * Uses authService, which only the two-argument constructors set. With nobody signed in,
     * getProviderId throws, and the catch then skips both sign-out and the login screen.
     */
    public void logout() {
        try {
            if (authService.getProviderId().equals("google.com")) {
                // Google sign-ins are also ended through the navigator before the Firebase
                // sign-out.
                navigator.logout(1);
            }
            authService.signOut();
            navigator.openLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The first fragment is shown before the listeners are bound. The subscription is kept so that
     * stop() can end it.
     */
    public void start() {
        try {
            navigator.showFirstFragment();
            view.bindListeners(navCallback, drawerCallback, searchCallback);
            subscription = loginManager.getAuthService().observeLoginResult()
                    .k(mapLoginToUser())
                    .x(createUserObserver());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must follow start(), since it reads the subscription assigned there.
     */
    public void stop() {
        view.unbindListeners(navCallback, drawerCallback, searchCallback);
        subscription.c();
    }

}
