package com.soltanex.user.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltanex.marathibible.R;

import app.model.User;
import app.model.UserList;

import java.util.ArrayList;

public class UsersAdapter extends RecyclerView.g_2<UserViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Starts empty, so the list shows no rows until users is replaced.
     */
    private UserList users = new UserList(new ArrayList<User>());
    private UserSelectionListener listener;
    private final UserViewHolder.UserClickListener clickListener = new UserViewHolder.UserClickListener() {
        @Override
        public void onUserClicked(User user) {
            // listener must be non-null by the time a row is clicked.
            listener.onUserSelected(user);
        }
    };

    UsersAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public int c() {
        return users.size();
    }

    @Override
    public long d(int position) {
        return users.getUser(position).hashCode();
    }

    @Override
    public void l(UserViewHolder holder, int position) {
        holder.bind(users.getUser(position), clickListener);
    }

    @Override
    public UserViewHolder n(ViewGroup parent, int viewType) {
        // The cast requires the root of users_item_layout to be a UserView.
        return new UserViewHolder((UserView) inflater.inflate(R.layout.users_item_layout, parent, false));
    }

}
