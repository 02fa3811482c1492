/*
 * Adapts a MessageRepository to the MessageGateway interface by forwarding each call, with the
 * same argument, to the repository and returning its observable unchanged. It adds no caching,
 * mapping or error handling, so every cursor rule is the repository's.
 */
package com.soltanex.global.facade;

import com.soltanex.global.model.Message;
import com.soltanex.global.model.MessageList;
import com.soltanex.global.repository.MessageRepository;
import rx.Observable;

public class MessageRepositoryGateway implements MessageGateway {

    private final MessageRepository repository;

    public MessageRepositoryGateway(MessageRepository messageRepository) {
        repository = messageRepository;
    }

    @Override
    public void postMessage(Message message) {
        repository.postMessage(message);
    }

    @Override
    public Observable<MessageList> loadMessagesPage(String pageCursor) {
        return repository.loadMessagesPage(pageCursor);
    }

    @Override
    public Observable<Message> loadMessageStream(String messageCursor) {
        return repository.loadMessageStream(messageCursor);
    }
}
