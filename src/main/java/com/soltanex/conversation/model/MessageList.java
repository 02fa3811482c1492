/*
 * Wraps a list of messages that the caller owns, kept oldest first. New messages go on the end and
 * older pages go on the front, so every change shows in the caller's own list.
 */
package com.soltanex.conversation.model;

import java.util.List;

/**
 * The messages of a conversation, oldest first. The list given is kept, not copied.
 */
public class MessageList {

    private final List<Message> messages;

    public MessageList(List<Message> messages) {
        this.messages = messages;
    }

    public Message get(int position) {
        return messages.get(position);
    }

    public int size() {
        return messages.size();
    }

    public void add(Message message) {
        messages.add(message);
    }

    /**
     * Puts older messages in front, leaving out those already held; returns how many went in.
     */
    public int prepend(List<Message> older) {
        // count is both the number inserted so far and the next insert slot, so the older page
        // keeps its own order at the front: prepending [a, b] to [c] gives [a, b, c].
        int count = 0;
        for (Message m : older) {
            if (!messages.contains(m)) {
                messages.add(count++, m);
            }
        }
        return count;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
