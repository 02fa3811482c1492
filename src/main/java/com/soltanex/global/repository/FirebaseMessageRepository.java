/*
 * Reads and writes chat messages under the "globalmessages" node of the Realtime Database, turning
 * queries into RxJava observables through the RxFirebase factory. Page loads use observeOnce with
 * snapshotListMapper, which also stamps each message with its key. Streams use observeChildAdded
 * with snapshotMapper, one message per emission.
 */
package com.soltanex.global.repository;

import app.rx.RxFirebase;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.soltanex.global.model.Message;
import com.soltanex.global.model.MessageList;


import java.util.ArrayList;
import java.util.List;
import rx.Observable;
import rx.functions.Func1;

public class FirebaseMessageRepository implements MessageRepository {

    /**
     * Every query and write in this class addresses direct children of this node.
     */
    private final DatabaseReference messagesRef;
    private final RxFirebase observableFactory;

    public FirebaseMessageRepository(FirebaseDatabase firebaseDatabase, RxFirebase observableFactory) {
        messagesRef = firebaseDatabase.getReference("globalmessages");//globalmessages for globalview
        this.observableFactory = observableFactory;
    }

    /**
     * Maps a single child snapshot to a Message through the SDK's bean deserialization; unlike
     * snapshotListMapper, it does not copy the key into the message.
     */
    private Func1<DataSnapshot, Message> snapshotMapper() {
        return new Func1<DataSnapshot, Message>() {
            @Override
            public Message call(DataSnapshot dataSnapshot) {
                return dataSnapshot.getValue(Message.class);
            }
        };
    }

    private Func1<DataSnapshot, MessageList> snapshotListMapper() {
        return new Func1<DataSnapshot, MessageList>() {
            @Override
            public MessageList call(DataSnapshot dataSnapshot) {
                // Children are iterated in the query's order, so the list keeps the page in that
                // order.
                Iterable<DataSnapshot> iterable = dataSnapshot.getChildren();
                List<Message> messageList = new ArrayList<>();

                for (DataSnapshot messageSnapshot : iterable) {
                    Message message = messageSnapshot.getValue(Message.class);
                    // Each message's avatarUrl is overwritten with the key of its own child snapshot.
                    // The presenter later reads it back as a page cursor.
                    message.setAvatarUrl(messageSnapshot.getKey());
                    messageList.add(message);
                }

                return new MessageList(messageList);
            }
        };
    }

    @Override
    public void postMessage(Message message) {
        // push() creates a child with a generated, time-ordered key, so new posts sort after
        // existing messages under key ordering.
        messagesRef.push().setValue(message);
    }

    @Override
    public Observable<MessageList> loadMessagesPage(String pageCursor) {
        // "LAST" is a sentinel for the newest 30 children. Any other value is taken as a key, and
        // the page is the 30 children ending at that key, inclusive; for example, cursor K gives K
        // and up to 29 children before it.
        if (pageCursor.equals("LAST")) {
            return observableFactory.observeOnce(
                    messagesRef.limitToLast(30),
                    snapshotListMapper()
            );
        } else {
            return observableFactory.observeOnce(
                    messagesRef.endAt(null, pageCursor).limitToLast(30),
                    snapshotListMapper()
            );
        }
    }

    @Override
    public Observable<Message> loadMessageStream(String messageId) {
        // An empty id means no starting point, so the query covers the last 1000 children.
        // Otherwise the query starts at that key, inclusive, and is still capped to the last 1000
        // matching children.
        if (messageId.equals("")) {
            return observableFactory.observeChildAdded(
                    messagesRef.limitToLast(1000),
                    snapshotMapper()
            );
        } else {
            return observableFactory.observeChildAdded(
                    messagesRef.startAt(null, messageId).limitToLast(1000),
                    snapshotMapper()
            );
        }
    }
}
