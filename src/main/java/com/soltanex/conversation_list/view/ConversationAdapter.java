/*
 * Feeds Conversation items into a RecyclerView: each row is a ConversationItemView inflated from a
 * layout and wrapped in a ConversationViewHolder. Every holder gets the same itemClickListener,
 * which passes clicks on to whichever outer listener is set at that moment. New conversations are
 * appended, the list is replaced by the result of copy(), and the whole list is then redrawn.
 */
package com.soltanex.conversation_list.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.conversation.model.Conversation;
import app.core.conversation.model.ConversationList;

import com.soltanex.marathibible.R;

import java.util.ArrayList;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationViewHolder> {

    private final LayoutInflater inflater;
    private ConversationList conversations;

    private final ConversationViewHolder.ConversationItemClickListener itemClickListener;
    private ConversationListContract.OnConversationClickListener listener;

    ConversationAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        this.conversations = new ConversationList(new ArrayList<>());
        itemClickListener = new ConversationViewHolder.ConversationItemClickListener() {
            @Override
            public void onItemClick(Conversation conversation) {
                // The outer listener is read when the click happens, not when the adapter is
                // built, so setListener can be called at any time after construction.
                listener.onConversationClick(conversation);
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationViewHolder conversationViewHolder, int i) {
        conversationViewHolder.bind(conversations.get(i), itemClickListener);
    }

    @NonNull
    @Override
    public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ConversationItemView conversationItemView = (ConversationItemView) inflater.inflate(R.layout.conversation_item_layout, viewGroup, false);
        return new ConversationViewHolder(conversationItemView);
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the conversation's hashCode widened to long, so conversations with equal
        // hash codes share an id.
        return conversations.get(position).hashCode();
    }

    public void addConversation(Conversation conversation) {
        conversations.add(conversation);
        // After the append, the field is swapped for copy()'s result, and notifyDataSetChanged
        // then rebinds every row rather than just the new one.
        conversations = conversations.copy();
        notifyDataSetChanged();
    }

    public void setListener(ConversationListContract.OnConversationClickListener listener) {
        this.listener = listener;
    }

    public void removeListener(ConversationListContract.OnConversationClickListener listener) {
        // The argument is ignored; whatever listener is set gets cleared.
        this.listener = null;
    }
}
