package app.repository;

import com.google.firebase.database.b_2;
import com.google.firebase.database.e_2;
import com.google.firebase.database.h_2;
import com.google.firebase.database.p;

import app.model.User;
import app.rx.RxFirebase;

public class FirebaseUserRepository implements UserRepository {

    private final e_2 usersRef;
    private final RxFirebase observables;

    public FirebaseUserRepository(h_2 database, RxFirebase observables) {
        // User paths below are built from this "users" child, e.g. id "u1" gives users/u1/name.
        this.usersRef = database.f("users");
        this.observables = observables;
    }

    private <T> i.h.e_2<b_2,T> valueMapper(final Class<T> type){
        return new i.h.e_2<b_2, T>() {
            @Override
            public T a(b_2 snapshot) {
                return snapshot.f(type);
            }
        };
    }

    private i.h.e_2<b_2,Boolean> booleanMapper(){
        return new i.h.e_2<b_2, Boolean>() {
            @Override
            public Boolean a(b_2 snapshot) {
                return snapshot.f(Boolean.class);
            }
        };
    }

    @Override
    public i.a<User> getUser(String emplId) {

        // This is a single read. SingleValueOnSubscribe signals an Exception when the snapshot's
        // h() is false.
        return observables.observeOnce(usersRef.r(emplId),valueMapper(User.class));

    }

    @Override
    public i.a<Boolean> isConnected() {

        // .info/connected is resolved from usersRef.t(), not from under users.
        com.google.firebase.database.e_2 ref = usersRef.t().r(".info").r("connected");
        // observeChildren maps every snapshot through booleanMapper, with no h() filter.
        return observables.observeChildren(ref,booleanMapper());
    }

    @Override
    public void setImage(String id, String image) {
        usersRef.r(id).r("image").w(image);
    }

    @Override
    public void setName(String id, String name) {
        usersRef.r(id).r("name").w(name);
    }

    @Override
    public void updateLastSeen(String id) {
        com.google.firebase.database.e_2 childRef = usersRef.r(id).r("lastSeen");
        // 0 is written first, and the two u() calls then follow in this order, the second with
        // p.a.
        childRef.w(0);
        childRef.u().d();
        childRef.u().e(p.a);
    }

}
