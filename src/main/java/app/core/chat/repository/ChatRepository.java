package app.core.chat.repository;

import app.core.conversation.model.Conversation;
import app.model.UserList;
import rx.Observable;

/**
 * The chat's users and the one-to-one conversations of a user.
 */
public interface ChatRepository {

    /**
     * Every user (with an id) but the one given.
     */
    Observable<UserList> getUsers(String userId);

    /**
     * One conversation for each user the given user has exchanged messages with.
     */
    Observable<Conversation> getConversations(String userId);
}
