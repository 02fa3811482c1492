package app.repository;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import app.model.User;
import app.rx.RxFirebase;
import rx.Observable;
import rx.functions.Func1;

public class FirebaseUserRepository implements UserRepository {

    private final DatabaseReference usersRef;
    private final RxFirebase observables;

    public FirebaseUserRepository(FirebaseDatabase database, RxFirebase observables) {
        // User paths below are built from this "users" child, e.g. id "u1" gives users/u1/name.
        this.usersRef = database.getReference("users");
        this.observables = observables;
    }

    private <T> Func1<DataSnapshot,T> valueMapper(final Class<T> type){
        return new Func1<DataSnapshot, T>() {
            @Override
            public T call(DataSnapshot snapshot) {
                return snapshot.getValue(type);
            }
        };
    }

    private Func1<DataSnapshot,Boolean> booleanMapper(){
        return new Func1<DataSnapshot, Boolean>() {
            @Override
            public Boolean call(DataSnapshot snapshot) {
                return snapshot.getValue(Boolean.class);
            }
        };
    }

    @Override
    public Observable<User> getUser(String emplId) {

        // This is a single read. SingleValueOnSubscribe signals an Exception when the snapshot has
        // no children.
        return observables.observeOnce(usersRef.child(emplId),valueMapper(User.class));

    }

    @Override
    public Observable<Boolean> isConnected() {

        // .info/connected is resolved from the root, not from under users.
        DatabaseReference ref = usersRef.getRoot().child(".info").child("connected");
        // observeValue maps every snapshot through booleanMapper, with no hasChildren() filter.
        return observables.observeValue(ref,booleanMapper());
    }

    @Override
    public void setImage(String id, String image) {
        usersRef.child(id).child("photoUrl").setValue(image);
    }

    @Override
    public void setName(String id, String name) {
        usersRef.child(id).child("name").setValue(name);
    }

    @Override
    public void updateLastSeen(String id) {
        DatabaseReference childRef = usersRef.child(id).child("lastSeen");
        // 0 is written first; on disconnect, any earlier pending write is cancelled and the server
        // time is written.
        childRef.setValue(0);
        childRef.onDisconnect().cancel();
        childRef.onDisconnect().setValue(ServerValue.TIMESTAMP);
    }

}
