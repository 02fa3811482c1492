/*
 * Implements the conversation repository by passing each call unchanged to the
 * ConversationDataSource given at construction. The observables it returns are the data source's
 * own, so threading, caching and error behaviour all come from there.
 */
package com.soltanex.conversation.repository;

import com.soltanex.conversation.data.ConversationDataSource;
import com.soltanex.conversation.model.Message;
import com.soltanex.conversation.model.MessageList;
import rx.Observable;

public class ConversationRepositoryImpl implements ConversationRepository {
    private final ConversationDataSource dataSource;

    public ConversationRepositoryImpl(ConversationDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void saveTyping(String useridOne, String useridTwo, Boolean typing) {
        dataSource.saveTyping(useridOne, useridTwo, typing);
    }

    @Override
    public void saveMessage(String destinationUid, Message message) {
        dataSource.saveMessage(destinationUid, message);
    }

    @Override
    public Observable<Boolean> observeTyping(String useridOne, String useridTwo) {
        return dataSource.observeTyping(useridOne, useridTwo);
    }

    @Override
    public Observable<Message> fetchLatestMessage(String useridOne, String useridTwo, String message) {
        return dataSource.fetchLatestMessage(useridOne, useridTwo, message);
    }

    @Override
    public Observable<MessageList> fetchMessages(String useridOne, String useridTwo, String mesage) {
        return dataSource.fetchMessages(useridOne, useridTwo, mesage);
    }
}
