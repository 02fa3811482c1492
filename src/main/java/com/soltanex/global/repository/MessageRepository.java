/*
 * Storage contract behind MessageRepositoryGateway: write a message, read one page, and observe a
 * stream of messages, each selected by an id string.
 */
package com.soltanex.global.repository;

import com.soltanex.global.model.Message;
import com.soltanex.global.model.MessageList;
import rx.Observable;

public interface MessageRepository {

    void postMessage(Message message);

    Observable<MessageList> loadMessagesPage(String id);

    Observable<Message> loadMessageStream(String id);
}
