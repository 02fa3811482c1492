/*
 * RecyclerView adapter over a UserList. Each row is a UserView created from the item layout, and a
 * tap goes through the holder to the shared click listener, which forwards the user to the
 * selection listener. setUsers replaces the whole list and redraws every row.
 */
package com.soltanex.user.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltanex.marathibible.R;

import app.model.User;
import app.model.UserList;

import java.util.ArrayList;

public class UsersAdapter extends RecyclerView.Adapter<UserViewHolder> {

    private final LayoutInflater inflater;
    /**
     * The list starts empty, so the item count is zero until setUsers is called.
     */
    private UserList users = new UserList(new ArrayList<User>());
    private UserSelectionListener listener;
    private final UserViewHolder.UserClickListener clickListener = new UserViewHolder.UserClickListener() {
        @Override
        public void onUserClicked(User user) {
            // listener must be set before the first tap, or this call fails on null.
            listener.onUserSelected(user);
        }
    };

    UsersAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setUsers(UserList users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void setListener(UserSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public long getItemId(int position) {
        // The user's hashCode serves as the item id, so equal users get equal ids.
        return users.getUser(position).hashCode();
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        holder.bind(users.getUser(position), clickListener);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder((UserView) inflater.inflate(R.layout.users_item_layout, parent, false));
    }

}
