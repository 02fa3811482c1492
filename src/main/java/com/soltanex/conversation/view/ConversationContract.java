/*
 * Defines what a conversation screen offers its presenter: typing and send-button toggles,
 * replacing, appending and prepending messages, and a presence header. It also defines a nested
 * Listener through which the screen reports send, back, text length and load-more events.
 */
package com.soltanex.conversation.view;

import com.soltanex.conversation.model.Message;
import com.soltanex.conversation.model.MessageList;

public interface ConversationContract {
    void showTyping();

    void hideTyping();

    void disableSend();

    void enableSend();

    void addMessage(MessageList messages, String currentUser);

    void addOutgoingMessage(Message message, String currentUser);

    void prependMessages(MessageList messages, String currentUser);

    void setListener(Listener listener);

    void clearListener(Listener listener);

    void showPresence(String chatName, String chatThumbnail, long lastSeen);

    interface Listener {
        void onSendClicked(String text);

        void onBackPressed();

        void onTextLengthChanged(int length);

        void onLoadMore();
    }
}
