/*
 * Vertical container that inflates a merge layout holding a RecyclerView and shows users in it
 * through its adapter. The adapter is built in the constructor, so setUsers and setListener work
 * even before inflation. It is attached to the RecyclerView, with a vertical linear layout
 * manager, only in onFinishInflate.
 */
package com.soltanex.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltanex.marathibible.R;

import app.model.UserList;

public class UsersView extends LinearLayout {

    private final UsersAdapter adapter;
    private RecyclerView recyclerView;
    private UsersAdapter fallbackAdapter;

    public UsersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        adapter = new UsersAdapter(LayoutInflater.from(context));
        fallbackAdapter = new UsersAdapter(LayoutInflater.from(context));
    }

    public void setUsers(UserList users) {
        adapter.setUsers(users);
    }

    public void setListener(UserSelectionListener listener) {
        adapter.setListener(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        inflate(getContext(), R.layout.merge_conversation_list_view, this);

        // The RecyclerView comes from the merged layout, so it exists only after the inflate call
        // above.
        recyclerView = (RecyclerView) findViewById(R.id.conversationsRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

}
