package app.core.chat.data;

import com.google.firebase.database.FirebaseDatabase;

import app.rx.RxFirebase;

/**
 * Database access for chat messages; nothing reads through it yet.
 */
public class ChatDataSource {

    private final FirebaseDatabase database;
    private final RxFirebase rxFirebase;

    public ChatDataSource(FirebaseDatabase database, RxFirebase rxFirebase) {
        this.database = database;
        this.rxFirebase = rxFirebase;
    }
}
