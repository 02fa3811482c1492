/*
 * Reads the database's "users" node through RxFirebase and turns the snapshot into a UserList,
 * with one User per child. ChatRepositoryImpl builds its filtering and its conversation lookup on
 * this stream.
 */
package app.core.chat.data;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

import app.model.User;
import app.model.UserList;
import app.rx.RxFirebase;
import rx.Observable;
import rx.functions.Func1;

/**
 * Database access for the chat's users, read once from "users".
 */
public class ChatDataSource {

    private final FirebaseDatabase database;
    private final RxFirebase rxFirebase;

    public ChatDataSource(FirebaseDatabase database, RxFirebase rxFirebase) {
        this.database = database;
        this.rxFirebase = rxFirebase;
    }

    public Observable<UserList> getUsers() {
        return rxFirebase.observeOnce(database.getReference("users"), new Func1<DataSnapshot, UserList>() {
            @Override
            public UserList call(DataSnapshot snapshot) {
                List<User> users = new ArrayList<>();
                // A node with no children gives an empty UserList rather than an error; users keep
                // the order in which the snapshot lists them.
                for (DataSnapshot child : snapshot.getChildren()) {
                    users.add(child.getValue(User.class));
                }
                return new UserList(users);
            }
        });
    }
}
