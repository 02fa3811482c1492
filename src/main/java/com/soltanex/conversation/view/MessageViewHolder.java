/*
 * Wraps a ConversationMessageView as a RecyclerView holder so the adapter can rebind a recycled
 * row by forwarding each message to the view's bind().
 */
package com.soltanex.conversation.view;

import androidx.recyclerview.widget.RecyclerView;

import com.soltanex.conversation.model.Message;

class MessageViewHolder extends RecyclerView.ViewHolder {
    private final ConversationMessageView messageView;

    public MessageViewHolder(ConversationMessageView messageView) {
        super(messageView);
        this.messageView = messageView;
    }

    public void bind(Message message) {
        messageView.bind(message);
    }
}
