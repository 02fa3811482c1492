package com.soltanex.global.facade;

import com.soltanex.global.model.Message;
import com.soltanex.global.model.MessageList;

/**
 * Presenter-facing form of MessageRepository, with the same "LAST" and "" cursor sentinels.
 */
public interface MessageGateway {

    void postMessage(Message message);

    i.a<MessageList> loadMessagesPage(String pageCursor);

    i.a<Message> loadMessageStream(String messageCursor);
}
