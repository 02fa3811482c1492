/*
 * Presenter-facing surface of the main screen: open and close the drawer, show a user, and bind or
 * unbind callbacks for navigation items and profile clicks, the toolbar icon, and submitted
 * searches.
 */
package com.soltanex.main.view;

import android.view.MenuItem;

import app.model.User;

public interface MainContract {
    void openDrawer();

    void closeDrawer();

    void bindListeners(NavCallback navCallback, LogoutCallback logoutCallback, SearchCallback searchCallback);

    void unbindListeners(NavCallback navCallback, LogoutCallback logoutCallback, SearchCallback searchCallback);

    void setUser(User user);

    interface NavCallback {
        void onNavItemSelected(MenuItem item);

        void onProfileClicked();
    }

    interface LogoutCallback {
        void onLogout();
    }

    interface SearchCallback {
        void onSearch(String query);
    }

}
