package app.rx;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

class ValueOnSubscribe<T> implements Observable.OnSubscribe<T> {

    private final Query query;
    private final Func1<DataSnapshot, T> mapper;

    ValueOnSubscribe(Query query, Func1<DataSnapshot, T> mapper) {
        this.query = query;
        this.mapper = mapper;
    }

    @Override
    public void call(Subscriber<? super T> observer) {
        // The listener returned by addValueEventListener is kept so that removeEventListener receives that same instance.
        final ValueEventListener listener = query.addValueEventListener(new ValueListener<>(observer, mapper));
        observer.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                query.removeEventListener(listener);
            }
        }));
    }

    private static class ValueListener<T> implements ValueEventListener {

        private final Subscriber<? super T> observer;
        private final Func1<DataSnapshot, T> mapper;

        ValueListener(Subscriber<? super T> observer, Func1<DataSnapshot, T> mapper) {
            this.observer = observer;
            this.mapper = mapper;
        }

        @Override
        public void onCancelled(DatabaseError error) {
            observer.onError(error.toException());
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // There is no hasChildren() check here, unlike the other listeners. Every snapshot is passed to
            // the mapper, including ones where hasChildren() is false.
            if (!observer.isUnsubscribed()) {
                observer.onNext(mapper.call(dataSnapshot));
            }
        }
    }
}
