/*
 * Message operations the presenter relies on: post one message, load a page from a cursor, and
 * stream messages from a cursor.
 */
package com.soltanex.global.facade;

import com.soltanex.global.model.Message;
import com.soltanex.global.model.MessageList;
import rx.Observable;

public interface MessageGateway {

    void postMessage(Message message);

    Observable<MessageList> loadMessagesPage(String pageCursor);

    Observable<Message> loadMessageStream(String messageCursor);
}
