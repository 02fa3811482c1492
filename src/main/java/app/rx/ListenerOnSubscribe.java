package app.rx;

import com.google.firebase.database.b_2;
import com.google.firebase.database.c_2;
import com.google.firebase.database.o;
import com.google.firebase.database.s;

class ListenerOnSubscribe<T> implements i.a.e_2<T> {

    private final o query;
    private final i.h.e_2<b_2, T> mapper;

    ListenerOnSubscribe(o query, i.h.e_2<b_2, T> mapper) {
        this.query = query;
        this.mapper = mapper;
    }

    @Override
    public void a(i.e_2<? super T> observer) {
        // The listener returned by query.d is kept so that query.l receives that same instance.
        final s listener = query.d(new ValueListener<>(observer, mapper));
        observer.f(i.m.a.d(new i.h.a() {
            @Override
            public void call() {
                query.l(listener);
            }
        }));
    }

    private static class ValueListener<T> implements s {

        private final i.e_2<? super T> observer;
        private final i.h.e_2<b_2, T> mapper;

        ValueListener(i.e_2<? super T> observer, i.h.e_2<b_2, T> mapper) {
            this.observer = observer;
            this.mapper = mapper;
        }

        @Override
        public void a(c_2 error) {
            observer.d(error.g());
        }

        @Override
        public void b(b_2 dataSnapshot) {
            // There is no h() check here, unlike the other listeners. Every snapshot is passed to
            // the mapper, including ones where h() is false.
            if (!observer.b()) {
                observer.e(mapper.a(dataSnapshot));
            }
        }
    }
}
