package app.rx;

import com.google.firebase.database.b_2;
import com.google.firebase.database.c_2;
import com.google.firebase.database.o;
import com.google.firebase.database.s;

class SingleValueOnSubscribe<T> implements i.a.e_2<T> {

    private final o query;
    private final i.h.e_2<b_2, T> mapper;

    SingleValueOnSubscribe(o query, i.h.e_2<b_2, T> mapper) {
        this.query = query;
        this.mapper = mapper;
    }

    @Override
    public void a(i.e_2<? super T> observer) {
        // Unlike the other OnSubscribe classes, no callback is registered here to pass the
        // listener back to the query.
        query.c(new SingleValueListener<>(observer, mapper));
    }

    private static class SingleValueListener<T> implements s {

        private final i.e_2<? super T> observer;
        private final i.h.e_2<b_2, T> mapper;

        public SingleValueListener(i.e_2<? super T> observer, i.h.e_2<b_2, T> mapper) {
            this.observer = observer;
            this.mapper = mapper;
        }

        @Override
        public void a(c_2 firebaseError) {
            observer.d(firebaseError.g());
        }

        @Override
        public void b(b_2 dataSnapshot) {
            // observer.a() runs after either branch. When h() is false or observer.b() is true, a
            // bare Exception goes to observer.d instead of a mapped value.
            if (dataSnapshot.h() && !observer.b()) {
                observer.e(mapper.a(dataSnapshot));
            } else {
                observer.d(new Exception());
            }
            observer.a();
        }
    }
}
