/*
 * Immutable row holding the other User plus the text and time of the last message; the name and
 * avatar are read from that User each time they are asked for, so they are not copied.
 */
package app.core.conversation.model;

import app.model.User;

/**
 * One row of the conversation list: the other user and the last message exchanged with them.
 */
public class Conversation {

    private final User user;
    private final String messageText;
    private final String time;

    public Conversation(User user, String messageText, String time) {
        this.user = user;
        this.messageText = messageText;
        this.time = time;
    }

    public User getUser() {
        return user;
    }

    public String getName() {
        return user.getName();
    }

    public String getAvatarUrl() {
        return user.getPhotoUrl();
    }

    public String getMessageText() {
        return messageText;
    }

    /**
     * The UTC "yyyy/MM/dd/HH/mm/ss" stamp of the last message.
     */
    public String getTime() {
        return time;
    }
}
