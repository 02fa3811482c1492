/*
 * Adapts a one-time Firebase read into an Observable. On each subscription, call attaches a fresh
 * SingleValueListener for a single value event, and that listener either emits the mapped snapshot
 * or signals an error, turning the database callback into Rx notifications for that one
 * subscriber.
 */
package app.rx;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

class SingleValueOnSubscribe<T> implements Observable.OnSubscribe<T> {

    private final Query query;
    private final Func1<DataSnapshot, T> mapper;

    SingleValueOnSubscribe(Query query, Func1<DataSnapshot, T> mapper) {
        this.query = query;
        this.mapper = mapper;
    }

    @Override
    public void call(Subscriber<? super T> observer) {
        // Firebase delivers one value event to this listener and then drops it, so no removal is
        // registered with the subscriber.
        query.addListenerForSingleValueEvent(new SingleValueListener<>(observer, mapper));
    }

    private static class SingleValueListener<T> implements ValueEventListener {

        private final Subscriber<? super T> observer;
        private final Func1<DataSnapshot, T> mapper;

        public SingleValueListener(Subscriber<? super T> observer, Func1<DataSnapshot, T> mapper) {
            this.observer = observer;
            this.mapper = mapper;
        }

        @Override
        public void onCancelled(DatabaseError firebaseError) {
            // Cancellation, such as a permission denial, becomes a DatabaseException through
            // toException, and no onCompleted follows.
            observer.onError(firebaseError.toException());
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // onCompleted runs after either branch. When hasChildren() is false or the observer is
            // unsubscribed, a bare Exception goes to onError instead of a mapped value.
            if (dataSnapshot.hasChildren() && !observer.isUnsubscribed()) {
                observer.onNext(mapper.call(dataSnapshot));
            } else {
                observer.onError(new Exception());
            }
            observer.onCompleted();
        }
    }
}
