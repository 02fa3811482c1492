package app.rx;

import com.google.firebase.database.a;
import com.google.firebase.database.b_2;
import com.google.firebase.database.c_2;
import com.google.firebase.database.o;

class ValueOnSubscribe<T> implements i.a.e_2<T> {

    private final o query;
    private final i.h.e_2<b_2, T> mapper;

    ValueOnSubscribe(o query, i.h.e_2<b_2, T> mapper) {
        this.query = query;
        this.mapper = mapper;
    }

    @Override
    public void a(final i.e_2<? super T> observer) {
        // The listener returned by query.a is kept so that query.k receives that same instance in
        // the callback below.
        final a listener = query.a(new ChildListener<>(observer, mapper));
        observer.f(i.m.e_2.a(new i.h.a() {
            @Override
            public void call() {
                query.k(listener);
            }
        }));
    }

    private static class ChildListener<T> implements a {

        private final i.e_2<? super T> observer;
        private final i.h.e_2<b_2, T> mapper;

        ChildListener(i.e_2<? super T> observer, i.h.e_2<b_2, T> mapper) {
            this.observer = observer;
            this.mapper = mapper;
        }

        @Override
        public void a(c_2 firebaseError) {
            observer.d(firebaseError.g());
        }

        @Override
        public void b(b_2 dataSnapshot, String previousChildName) {
            //do nothing
        }

        /**
         * Only this callback forwards anything; the other four ignore their events.
         */
        @Override
        public void c(b_2 dataSnapshot, String previousChildName) {
            // Snapshots where h() is false are dropped without any signal, and nothing is
            // forwarded once observer.b() is true.
            if (dataSnapshot.h() && !observer.b()) {
                observer.e(mapper.a(dataSnapshot));
            }
        }

        @Override
        public void d(b_2 dataSnapshot, String previousChildName) {
            //do nothing
        }

        @Override
        public void e(b_2 dataSnapshot) {
            //do nothing
        }
    }
}
