package com.soltanex.global.repository;

import com.soltanex.global.model.Message;
import com.soltanex.global.model.MessageList;

/**
 * Cursor strings reach the implementation unchanged, so callers depend on its "LAST" and ""
 * sentinels.
 */
public interface MessageRepository {

    void postMessage(Message message);

    i.a<MessageList> loadMessagesPage(String id);

    i.a<Message> loadMessageStream(String id);
}
