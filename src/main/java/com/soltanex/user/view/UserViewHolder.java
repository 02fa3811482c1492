package com.soltanex.user.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.User;

/**
 * Holds one UserView. On each bind it shows the user and sends taps on the whole item to a click
 * listener.
 */
public class UserViewHolder extends RecyclerView.ViewHolder {

    private final UserView userView;

    public UserViewHolder(UserView userView) {
        super(userView);
        this.userView = userView;
    }

    public void bind(final User user, final UserClickListener listener) {
        userView.bindUser(user);
        // A new click handler is set at every bind and captures that user, so a recycled holder
        // reports its current user.
        userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserClicked(user);
            }
        });
    }

    public interface UserClickListener {
        void onUserClicked(User user);
    }
}
