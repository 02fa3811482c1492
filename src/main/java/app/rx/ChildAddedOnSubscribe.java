/*
 * Turns a Firebase Query into an RxJava 1 Observable that emits one mapped value for each
 * child-added event. Each subscription registers its own ChildListener on the query, and removing
 * that listener is tied to unsubscription. Errors come only from a cancelled query, and the stream
 * never completes by itself.
 */
package app.rx;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

class ChildAddedOnSubscribe<T> implements Observable.OnSubscribe<T> {

    /**
     * Shared by all subscriptions; each subscription adds its own listener to it.
     */
    private final Query query;
    /**
     * Turns each non-empty child snapshot into the emitted value.
     */
    private final Func1<DataSnapshot, T> mapper;

    ChildAddedOnSubscribe(Query query, Func1<DataSnapshot, T> mapper) {
        this.query = query;
        this.mapper = mapper;
    }

    @Override
    public void call(final Subscriber<? super T> observer) {
        // The listener returned by addChildEventListener is kept so that removeEventListener receives that same instance in
        // the callback below.
        final ChildEventListener listener = query.addChildEventListener(new ChildListener<>(observer, mapper));
        // Unsubscribing the Subscriber runs this action, detaching the listener so the query stops
        // calling back for that subscriber.
        observer.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                query.removeEventListener(listener);
            }
        }));
    }

    /**
     * Static, so each listener holds only its own subscriber and mapper and no reference to the
     * enclosing OnSubscribe.
     */
    private static class ChildListener<T> implements ChildEventListener {

        private final Subscriber<? super T> observer;
        private final Func1<DataSnapshot, T> mapper;

        ChildListener(Subscriber<? super T> observer, Func1<DataSnapshot, T> mapper) {
            this.observer = observer;
            this.mapper = mapper;
        }

        @Override
        public void onCancelled(DatabaseError firebaseError) {
            // A cancelled query ends the stream with onError, carrying the DatabaseError converted
            // to an exception.
            observer.onError(firebaseError.toException());
        }

        /**
         * Only this callback forwards anything (each child present when listening starts, then
         * each new one); the other four ignore their events.
         */
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
            // Snapshots without children are dropped without any signal, and nothing is
            // forwarded once the observer is unsubscribed.
            if (dataSnapshot.hasChildren() && !observer.isUnsubscribed()) {
                // The mapper runs inside the Firebase callback and nothing here catches what it
                // throws.
                observer.onNext(mapper.call(dataSnapshot));
            }
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
            //do nothing
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
            //do nothing
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
            //do nothing
        }
    }
}
