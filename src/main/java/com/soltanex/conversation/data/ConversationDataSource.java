package com.soltanex.conversation.data;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.soltanex.conversation.model.Message;
import com.soltanex.conversation.model.MessageList;

import java.util.ArrayList;
import java.util.List;

import app.rx.RxFirebase;
import rx.Observable;
import rx.functions.Func1;

/**
 * Conversations live under "conversations/<smaller id>_<larger id>", one pushed child per message;
 * "typing/<user>/<other user>" holds whether a user is typing to the other.
 */
public class ConversationDataSource {

    private final DatabaseReference conversationsRef;
    private final DatabaseReference typingRef;
    private final RxFirebase rxFirebase;

    public ConversationDataSource(FirebaseDatabase database, RxFirebase rxFirebase) {
        this.conversationsRef = database.getReference("conversations");
        this.typingRef = database.getReference("typing");
        this.rxFirebase = rxFirebase;
    }

    private DatabaseReference conversation(String userIdOne, String userIdTwo) {
        return conversationsRef.child(userIdOne.compareTo(userIdTwo) < 0
                ? userIdOne + "_" + userIdTwo : userIdTwo + "_" + userIdOne);
    }

    public void saveTyping(String userIdOne, String userIdTwo, Boolean typing) {
        typingRef.child(userIdOne).child(userIdTwo).setValue(typing);
    }

    public void saveMessage(String destinationUid, Message message) {
        conversation(message.getSenderId(), destinationUid).push().setValue(message);
    }

    public Observable<Boolean> observeTyping(String userIdOne, String userIdTwo) {
        return rxFirebase.observeValue(typingRef.child(userIdOne).child(userIdTwo), new Func1<DataSnapshot, Boolean>() {
            @Override
            public Boolean call(DataSnapshot snapshot) {
                return Boolean.TRUE.equals(snapshot.getValue(Boolean.class));
            }
        });
    }

    private static Message withId(DataSnapshot snapshot) {
        Message message = snapshot.getValue(Message.class);
        message.setId(snapshot.getKey());
        return message;
    }

    /** The message messageId and those after it ("" for all), then new ones as they arrive. */
    public Observable<Message> fetchLatestMessage(String userIdOne, String userIdTwo, String messageId) {
        DatabaseReference ref = conversation(userIdOne, userIdTwo);
        return rxFirebase.observeChildAdded(messageId.isEmpty() ? ref : ref.startAt(null, messageId), new Func1<DataSnapshot, Message>() {
            @Override
            public Message call(DataSnapshot snapshot) {
                return withId(snapshot);
            }
        });
    }

    /** The 30 messages up to messageId ("" for the latest 30), once. */
    public Observable<MessageList> fetchMessages(String userIdOne, String userIdTwo, String messageId) {
        DatabaseReference ref = conversation(userIdOne, userIdTwo);
        return rxFirebase.observeOnce((messageId.isEmpty() ? ref : ref.endAt(null, messageId)).limitToLast(30), new Func1<DataSnapshot, MessageList>() {
            @Override
            public MessageList call(DataSnapshot snapshot) {
                List<Message> messages = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    messages.add(withId(child));
                }
                return new MessageList(messages);
            }
        });
    }
}
