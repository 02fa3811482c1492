/*
 * Wraps a list of Conversation rows with add, indexed get and size; add writes straight into the
 * list that was passed in. copy returns a new wrapper over a fresh ArrayList, so later adds to
 * either list do not reach the other, while the Conversation objects are shared.
 */
package app.core.conversation.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the conversation list; the list given is kept, not copied.
 */
public class ConversationList {

    private final List<Conversation> conversations;

    public ConversationList(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    public void add(Conversation conversation) {
        conversations.add(conversation);
    }

    public ConversationList copy() {
        return new ConversationList(new ArrayList<>(conversations));
    }

    public Conversation get(int position) {
        return conversations.get(position);
    }

    public int size() {
        return conversations.size();
    }
}
