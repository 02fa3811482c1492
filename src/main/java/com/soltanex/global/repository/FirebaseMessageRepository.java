package com.soltanex.global.repository;

import app.rx.RxFirebase;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.soltanex.global.model.Message;
import com.soltanex.global.model.MessageList;

import i.h.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the "globalmessages" node. Callers rely on two cursor sentinels here: "LAST"
 * for pages and "" for streams.
 */
public class FirebaseMessageRepository implements MessageRepository {

    private final DatabaseReference messagesRef;
    private final RxFirebase observableFactory;

    public FirebaseMessageRepository(FirebaseDatabase firebaseDatabase, RxFirebase observableFactory) {
        messagesRef = firebaseDatabase.f("globalmessages");//globalmessages for globalview
        this.observableFactory = observableFactory;
    }

    /**
     * Maps one child snapshot to a Message and leaves avatarUrl as it was stored, unlike the list
     * mapper.
     */
    private e_2<DataSnapshot, Message> snapshotMapper() {
        return new e_2<DataSnapshot, Message>() {
            @Override
            public Message a(DataSnapshot dataSnapshot) {
                return dataSnapshot.f(Message.class);
            }
        };
    }

    private e_2<DataSnapshot, MessageList> snapshotListMapper() {
        return new e_2<DataSnapshot, MessageList>() {
            @Override
            public MessageList a(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> iterable = dataSnapshot.c();
                List<Message> messageList = new ArrayList<>();

                for (DataSnapshot messageSnapshot : iterable) {
                    Message message = messageSnapshot.f(Message.class);
                    // Each message's avatarUrl is overwritten with d() of its own child snapshot.
                    // The presenter later reads it back as a page cursor.
                    message.setAvatarUrl(messageSnapshot.d());
                    messageList.add(message);
                }

                return new MessageList(messageList);
            }
        };
    }

    @Override
    public void postMessage(Message message) {
        messagesRef.v().w(message);
    }

    @Override
    public i.a<MessageList> loadMessagesPage(String pageCursor) {
        // Only the exact string "LAST" skips the cursor. Any other value, "" included, takes the
        // cursored query, and null throws here.
        if (pageCursor.equals("LAST")) {
            return observableFactory.observeOnce(
                    messagesRef.j(30),
                    snapshotListMapper()
            );
        } else {
            return observableFactory.observeOnce(
                    messagesRef.f(null, pageCursor).j(30),
                    snapshotListMapper()
            );
        }
    }

    @Override
    public i.a<Message> loadMessageStream(String messageId) {
        // Only "" streams without a cursor, and null throws on equals.
        if (messageId.equals("")) {
            return observableFactory.observeValue(
                    messagesRef.j(1000),
                    snapshotMapper()
            );
        } else {
            return observableFactory.observeValue(
                    messagesRef.o(null, messageId).j(1000),
                    snapshotMapper()
            );
        }
    }
}
