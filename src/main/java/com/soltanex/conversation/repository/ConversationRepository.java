package com.soltanex.conversation.repository;

import com.soltanex.conversation.model.Message;
import com.soltanex.conversation.model.MessageList;

/**
 * Message access for a conversation between two users; every call passes both user ids.
 */
public interface ConversationRepository {

    i.a<Message> fetchLatestMessage(String userIdOne, String userIdTwo, String messageId);

    i.a<MessageList> fetchMessages(String userIdOne, String userIdTwo, String messageId);

    void saveMessage(String userIdOne, Message message);

    i.a<Boolean> isMuted(String userIdOne, String userIdTwo);

    void saveReadState(String userIdOne, String userIdTwo, Boolean isMuted);
}
