/*
 * Custom CoordinatorLayout implementing MainContract. onFinishInflate inflates merge_main_view
 * into itself and looks up the toolbar, drawer, navigation views, header widgets and search view.
 * bindListeners then attaches internal listener fields that forward widget events to the
 * presenter's stored callbacks, so it must run after inflation and before any event fires. The
 * drawer starts locked closed, so it opens only through openDrawer.
 */
package com.soltanex.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.soltanex.marathibible.R;

import app.core.DateUtils;
import app.model.User;
import de.hdodenhof.circleimageview.CircleImageView;

public class MainView extends CoordinatorLayout implements MainContract {
    private Toolbar toolbar;

    private MaterialSearchView searchView;
    private DrawerLayout drawer;
    private NavigationView navView, logoutView;
    private CircleImageView profileImage;
    private TextView nameText, emailText;

    /**
     * Set by bindListeners; the listener fields below dereference them, so an event before binding
     * fails.
     */
    private MainContract.NavCallback navCallback;
    private MainContract.LogoutCallback logoutCallback;
    private MainContract.SearchCallback searchCallback;

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void openDrawer() {
        drawer.openDrawer(GravityCompat.START);
    }

    @Override
    public void closeDrawer() {
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Returning true shows the tapped item as selected.
     */
    private final NavigationView.OnNavigationItemSelectedListener navItemListener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            navCallback.onNavItemSelected(item);
            return true;
        }
    };

    /**
     * Shared by the header image, name and email, so a tap on any of the three opens the profile.
     */
    private final OnClickListener profileClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            navCallback.onProfileClicked();
        }
    };

    private final OnClickListener logoutClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            logoutCallback.onLogout();
        }
    };

    @Override
    public void bindListeners(
            MainContract.NavCallback navCallback,
            MainContract.LogoutCallback logoutCallback,
            MainContract.SearchCallback searchCallback) {

        this.navCallback = navCallback;
        this.logoutCallback = logoutCallback;
        this.searchCallback = searchCallback;

        // All four callbacks of this drawer listener are empty.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View view) {

            }

            @Override
            public void onDrawerClosed(View view) {

            }

            @Override
            public void onDrawerStateChanged(int i) {

            }

            @Override
            public void onDrawerSlide(View view, float v) {

            }
        });
        // Both navigation views share one listener, so items in either reach the same callback,
        // where the logout id is checked.
        navView.setNavigationItemSelectedListener(navItemListener);
        logoutView.setNavigationItemSelectedListener(navItemListener);
        // The toolbar's navigation icon opens the drawer, which holds the logout item.
        toolbar.setNavigationOnClickListener(logoutClickListener);
        profileImage.setOnClickListener(profileClickListener);
        nameText.setOnClickListener(profileClickListener);
        emailText.setOnClickListener(profileClickListener);
        searchView.setOnQueryTextListener(searchListener);


    }

    @Override
    public void unbindListeners(
            MainContract.NavCallback navCallback,
            MainContract.LogoutCallback logoutCallback,
            MainContract.SearchCallback searchCallback) {
        // Detaches the widget listeners, while the stored callbacks and the toolbar's navigation
        // listener stay as set.
        navView.setNavigationItemSelectedListener(null);
        logoutView.setNavigationItemSelectedListener(null);
        profileImage.setOnClickListener(null);
        nameText.setOnClickListener(null);
        emailText.setOnClickListener(null);
        searchView.setOnQueryTextListener(null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflation happens here, after the XML children exist, and every lookup below depends on
        // merge_main_view holding these ids.
        inflate(getContext(), R.layout.merge_main_view, this);

        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);

        // Locked closed: swipes cannot open the drawer, but openDrawer still can.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        navView = findViewById(R.id.nav_view);
        // logout_view is looked up inside the navigation view, and the header widgets inside its
        // first header view.
        logoutView = navView.findViewById(R.id.logout_view);
        View headerLayout = navView.getHeaderView(0);
        profileImage = headerLayout.findViewById(R.id.profileImageView);
        nameText = headerLayout.findViewById(R.id.nameTextView);
        emailText = headerLayout.findViewById(R.id.emailTextView);

        searchView = findViewById(R.id.search_view);


    }

    /**
     * Initialised at construction, before bindListeners attaches it to the search view.
     */
    private MaterialSearchView.OnQueryTextListener searchListener = new MaterialSearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            searchCallback.onSearch(query);
            // Returning false leaves the search view's default submit handling in place.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };

    /**
     * Not part of MainContract, so callers need a MainView reference.
     */
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void setUser(User user) {
        // The header image, name and email all come from the user, and loadThumbnail gets the
        // photo URL with the circle image as its target.
        DateUtils.loadThumbnail(user.getPhotoUrl(), profileImage, getContext());
        nameText.setText(user.getName());
        emailText.setText(user.getEmail());

    }
}
