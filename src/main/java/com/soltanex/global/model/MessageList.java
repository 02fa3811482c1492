/*
 * Holds chat messages in the given list plus a map of senders. Messages are appended, inserted at
 * the front in batches, or read by position, and senders are looked up by uid. Equality and
 * hashing look only at the messages.
 */
package com.soltanex.global.model;

import androidx.annotation.NonNull;

import app.model.User;

import java.util.HashMap;
import java.util.List;

/**
 * Wraps the list it is given without copying, so changes show in the caller's list too.
 * usersById holds User values keyed by user.getId().
 */
public class MessageList {

    private final List<Message> messages;
    private HashMap<String, User> usersById;

    public MessageList(List<Message> items) {
        this.messages = items;
        this.usersById = new HashMap<>();
    }

    public void addMessage(final Message message) {
        messages.add(message);
    }

    public int insertMessages(final List<Message> messageList) {
        int i = 0;
        // Inserts all but the last element of messageList at positions 0, 1, …, keeping their
        // order. For example, 3 messages put items 0 and 1 at the front and return 2; an empty
        // list inserts nothing and returns 0.
        for (; i < messageList.size() - 1; i++) {
            messages.add(i, messageList.get(i));
        }
        return i; // newly inserted position
    }

    public void putUser(final User user) {
        // A later user with the same id replaces the earlier one.
        usersById.put(user.getId(), user);
    }

    public void putUsers(final List<User> users) {
        for (User user : users) {
            usersById.put(user.getId(), user);
        }
    }

    public Message getMessage(int position) {
        return messages.get(position);
    }

    public int getSize() {
        return messages.size();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MessageList.class != obj.getClass()) {
            return false;
        }
        MessageList other = (MessageList) obj;
        // usersById takes no part in equality.
        return messages != null ? messages.equals(other.messages) : other.messages == null;
    }

    public String getFirstId() {
        // Returns the avatarUrl of the first message; on an empty list, get(0) throws.
        return messages.get(0).getAvatarUrl();
    }

    public String getLastId() {
        // Returns the avatarUrl of the last message; on an empty list, get(-1) throws.
        return messages.get(messages.size() - 1).getAvatarUrl();
    }

    public List<Message> getMessages() {
        return messages;
    }

    @Override
    public int hashCode() {
        return messages != null ? messages.hashCode() : 0;
    }

    public User getSender(@NonNull final String senderUid) {
        // Returns null for a uid that was never put.
        return usersById.get(senderUid);
    }
}
