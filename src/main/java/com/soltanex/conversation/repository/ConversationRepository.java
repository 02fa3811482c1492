/*
 * Declares the conversation operations between two users: reactive reads of the latest message, a
 * page of messages and typing state, plus writes of messages and typing flags that return nothing.
 */
package com.soltanex.conversation.repository;

import com.soltanex.conversation.model.Message;
import com.soltanex.conversation.model.MessageList;
import rx.Observable;

public interface ConversationRepository {

    Observable<Message> fetchLatestMessage(String userIdOne, String userIdTwo, String messageId);

    Observable<MessageList> fetchMessages(String userIdOne, String userIdTwo, String messageId);

    void saveMessage(String userIdOne, Message message);

    Observable<Boolean> observeTyping(String userIdOne, String userIdTwo);

    void saveTyping(String userIdOne, String userIdTwo, Boolean typing);
}
