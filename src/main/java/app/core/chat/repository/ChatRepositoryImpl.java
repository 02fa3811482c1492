/*
 * Combines ChatDataSource's user list with ConversationDataSource's message reads. getUsers
 * narrows the full list to the other users. getConversations fetches the messages exchanged with
 * each of them in turn and keeps only the last message as a Conversation row.
 */
package app.core.chat.repository;

import com.soltanex.conversation.data.ConversationDataSource;
import com.soltanex.conversation.model.Message;
import com.soltanex.conversation.model.MessageList;

import java.util.ArrayList;
import java.util.List;

import app.core.chat.data.ChatDataSource;
import app.core.conversation.model.Conversation;
import app.model.User;
import app.model.UserList;
import app.repository.UserRepository;
import rx.Observable;
import rx.functions.Func1;

public class ChatRepositoryImpl implements ChatRepository {

    private final ChatDataSource chatDataSource;
    private final ConversationDataSource conversationDataSource;
    private final UserRepository userRepository;

    public ChatRepositoryImpl(ChatDataSource chatDataSource, ConversationDataSource conversationDataSource, UserRepository userRepository) {
        this.chatDataSource = chatDataSource;
        this.conversationDataSource = conversationDataSource;
        this.userRepository = userRepository;
    }

    @Override
    public Observable<UserList> getUsers(final String userId) {
        // userId must not be null, since equals is called on it for every user.
        return chatDataSource.getUsers().map(new Func1<UserList, UserList>() {
            @Override
            public UserList call(UserList users) {
                List<User> others = new ArrayList<>();
                for (User user : users.getUsers()) {
                    // A record without its id (only a field written) cannot be talked to.
                    if (user.getId() != null && !userId.equals(user.getId())) others.add(user);
                }
                return new UserList(others);
            }
        });
    }

    @Override
    public Observable<Conversation> getConversations(final String userId) {
        // flatMap spreads the single UserList into one emission per user; concatMap then starts
        // each user's fetch only after the previous one completes, so conversations come out in
        // the same order as the users.
        return getUsers(userId).flatMap(new Func1<UserList, Observable<User>>() {
            @Override
            public Observable<User> call(UserList users) {
                return Observable.from(users.getUsers());
            }
        }).concatMap(new Func1<User, Observable<Conversation>>() {
            @Override
            public Observable<Conversation> call(final User user) {
                // A user with no messages exchanged has no conversation: the read fails and is skipped.
                return conversationDataSource.fetchMessages(userId, user.getId(), "").map(new Func1<MessageList, Conversation>() {
                    @Override
                    public Conversation call(MessageList messages) {
                        // The last entry of the fetched list is taken as the latest message; any
                        // error from the fetch or from this mapping is absorbed by
                        // onErrorResumeNext, so that user is simply left out and the stream goes
                        // on.
                        Message last = messages.get(messages.size() - 1);
                        return new Conversation(user, last.getText(), last.getDate());
                    }
                }).onErrorResumeNext(Observable.<Conversation>empty());
            }
        });
    }
}
