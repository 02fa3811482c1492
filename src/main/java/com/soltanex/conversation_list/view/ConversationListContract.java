package com.soltanex.conversation_list.view;

import app.core.conversation.model.Conversation;

/**
 * Declares what a conversation list view offers: adding conversations and setting or clearing one
 * click listener, which receives the clicked Conversation.
 */
public interface ConversationListContract {
    void setListener(ConversationListContract.OnConversationClickListener listener);
    void addConversation(Conversation conversation);
    void removeListener(ConversationListContract.OnConversationClickListener listener);

    interface OnConversationClickListener {
        void onConversationClick(Conversation c);
    }
}
