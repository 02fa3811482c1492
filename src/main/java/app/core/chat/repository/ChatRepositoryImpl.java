package app.core.chat.repository;

import com.soltanex.conversation.data.ConversationDataSource;

import app.core.chat.data.ChatDataSource;
import app.repository.UserRepository;

public class ChatRepositoryImpl implements ChatRepository {

    private final ChatDataSource chatDataSource;
    private final ConversationDataSource conversationDataSource;
    private final UserRepository userRepository;

    public ChatRepositoryImpl(ChatDataSource chatDataSource, ConversationDataSource conversationDataSource, UserRepository userRepository) {
        this.chatDataSource = chatDataSource;
        this.conversationDataSource = conversationDataSource;
        this.userRepository = userRepository;
    }
}
