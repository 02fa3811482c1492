/*
 * Holds one ConversationItemView; bind fills it with a conversation and makes taps report that
 * conversation to the given listener.
 */
package com.soltanex.conversation_list.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.conversation.model.Conversation;

public class ConversationViewHolder extends RecyclerView.ViewHolder {

    private final ConversationItemView conversationItemView;

    public ConversationViewHolder(ConversationItemView conversationItemView) {
        super(conversationItemView);
        this.conversationItemView = conversationItemView;
    }

    public void bind(final Conversation conversation, final ConversationItemClickListener listener) {
        conversationItemView.bind(conversation);
        // Each bind replaces the view's click listener, so a recycled row always reports the
        // conversation bound to it last.
        conversationItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(conversation);
            }
        });
    }

    public interface ConversationItemClickListener {
        void onItemClick(Conversation conversation);
    }
}
