/*
 * A vertical LinearLayout that hosts the conversation RecyclerView and fulfils
 * ConversationListContract. It does this by forwarding calls to its own ConversationAdapter. The
 * adapter is built in the constructor, and onFinishInflate attaches it to the inflated
 * RecyclerView.
 */
package com.soltanex.conversation_list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.conversation.model.Conversation;

import com.soltanex.marathibible.R;

public class ConversationListView extends LinearLayout implements ConversationListContract {

    private final ConversationAdapter adapter;
    private ConversationListContract.OnConversationClickListener listener;

    public ConversationListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        // The adapter is created before inflation finishes, so addConversation and setListener
        // work even before the RecyclerView exists.
        adapter = new ConversationAdapter(LayoutInflater.from(context));
    }

    @Override
    public void setListener(ConversationListContract.OnConversationClickListener listener) {
        this.listener = listener;
        adapter.setListener(listener);
    }

    @Override
    public void addConversation(Conversation conversation) {
        adapter.addConversation(conversation);
    }

    @Override
    public void removeListener(ConversationListContract.OnConversationClickListener listener) {
        this.adapter.removeListener(listener);
        // Clears the listener in both places, the adapter and this view.
        this.listener = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Merges the list layout into this view, then gives the RecyclerView a linear layout
        // manager and the shared adapter.
        inflate(getContext(), R.layout.merge_conversation_list_view, this);
        RecyclerView recyclerView = findViewById(R.id.conversationsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }
}
