/*
 * Holds the subscriber list and the latest value behind the subject in class a. The
 * AtomicReference holds an immutable snapshot of wrapped subscribers that is swapped by
 * compare-and-set, so adds and removals take no lock and emitters always iterate a stable array.
 * call wraps each new Subscriber, arranges its removal on unsubscribe, runs h, adds it, and then
 * runs i_4, which in class a passes the stored value to b_2.c. f stores a new value and returns
 * the current snapshot; each entry's g method then delivers the value, queueing it behind any
 * initial emission still in progress so that order is kept.
 */
package d.f.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.subscriptions.Subscriptions;

final class d_2<T> extends AtomicReference<d_2.c_2<T>> implements Observable.OnSubscribe<T> {
    /**
     * Wraps one observer. g means the initial value is still pending; h means a drain loop owns
     * delivery; j means later values may skip the lock; i holds values that arrive while the loop
     * runs.
     */
    static final class b_2<T> implements Observer<T> {
        final Observer<? super T> f;

        b_2(Observer<? super T> actual) {
            this.f = actual;
        }

        boolean g = true;
        boolean h;
        boolean j;
        List<Object> i;

        private void b(Object v) {
            if (v != null) {
                d.f.a.b_2.a(f, v);
            }
        }
        /**
         * Drain loop: it emits the queued batch, emits the initial value on the first pass only,
         * then takes the next batch under the lock and exits once none is left. The finally clears
         * h if a delivery throws, so later values do not stay queued forever.
         */
        private void f(List<Object> output, Object currentValue) {
            boolean skipFinal = false;
            try {
                boolean firstTime = true;
                do {
                    if (output != null) {
                        for (Object val : output) {
                            b(val);
                        }
                    }
                    if (firstTime) {
                        // Emit the value when this subscriber is
                        // elected to primary emitter
                        b(currentValue);
                        firstTime = false;
                    }
                    synchronized (this) {
                        output = i;
                        i = null;
                        if (output == null) {
                            h = false;
                            skipFinal = true;
                            return;
                        }
                    }
                } while (true);
            } finally {
                if (!skipFinal) {
                    synchronized (this) {
                        h = false;
                    }
                }
            }
        }
        /**
         * Only the first call, while g is still set, does anything. A null value (nothing stored
         * yet) just clears g, so later values go straight through.
         */
        void c(Object currentValue) {
            boolean doEmit;
            synchronized (this) {
                if (g) {
                    if (h) {
                        return;
                    }
                    h = currentValue != null;
                    g = false;
                    doEmit = currentValue != null;
                } else {
                    return;
                }
            }
            if (doEmit) {
                f(null, currentValue);
            }
        }
        /**
         * Clearing g here turns a late c call into a no-op, so a stale initial value can never
         * follow a newer one. Once j is set, every later value bypasses the lock.
         */
        void g(Object v) {
            if (!j) {
                synchronized (this) {
                    g = false;
                    if (h) {
                        if (i == null) {
                            i = new ArrayList<Object>();
                        }
                        i.add(v);
                        return;
                    }
                }
                j = true;
            }
            d.f.a.b_2.a(f, v);
        }
        @Override
        public void onNext(T t) {
            f.onNext(t);
        }

        /**
         * Terminal events are not routed through this wrapper, so both of these methods throw
         * AssertionError.
         */
        @Override
        public void onCompleted() {
            throw new AssertionError();
        }

        @Override
        public void onError(Throwable e) {
            throw new AssertionError();
        }
    }

    /**
     * An immutable snapshot: it is replaced, never changed, so a reader iterating b is unaffected
     * by concurrent adds or removals.
     */
    static final class c_2<T> {
        @SuppressWarnings("rawtypes")
        final b_2[] b;

        @SuppressWarnings("rawtypes")
        c_2(b_2[] subscribers) {
            this.b = subscribers;
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        c_2 a(b_2 subscriber) {
            b_2[] subs = b;
            int n = subs.length;

            b_2[] array = new b_2[n + 1];

            System.arraycopy(subs, 0, array, 0, n);
            array[n] = subscriber;

            return new c_2(array);
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        c_2 b(b_2 subscriber) {
            b_2[] subs = b;
            int n = subs.length;

            if (n == 1 && subs[0] == subscriber) {
                return (c_2) a;
            }

            if (n == 0) {
                return this;
            }

            b_2[] array = new b_2[n - 1];
            int k = 0;
            for (int idx = 0; idx < n; idx++) {
                b_2 s = subs[idx];
                if (s != subscriber) {
                    if (k == n - 1) {
                        return this;
                    }
                    array[k++] = s;
                }
            }

            if (k == 0) {
                return (c_2) a;
            }

            if (k < n - 1) {
                b_2[] trimmed = new b_2[k];
                System.arraycopy(array, 0, trimmed, 0, k);
                array = trimmed;
            }

            return new c_2(array);
        }

        @SuppressWarnings("rawtypes")
        static final c_2 a = new c_2(new b_2[0]);
    }

    Action1<b_2<T>> h;
    Action1<b_2<T>> i_4;
    boolean g = true;
    /**
     * Volatile, so a value stored by h on one thread is seen by e on another.
     */
    volatile Object f;

    @SuppressWarnings("unchecked")
    d_2() {
        super(c_2.a);
        h = Actions.empty();
        i_4 = Actions.empty();
    }

    @Override
    public void call(final Subscriber<? super T> t) {
        final b_2<T> bca = new b_2<T>(t);
        c(t, bca);

        h.call(bca);

        if (!t.isUnsubscribed()) {
            b(bca);

            if (t.isUnsubscribed()) {
                g(bca);
            }
        }
    }

    Object e() {
        return this.f;
    }

    @SuppressWarnings("unchecked")
    b_2<T>[] f(Object v) {
        h(v);
        return get().b;
    }

    /**
     * Add a subscriber to the collection and notify the after-subscribe action
     *
     * @param qs the subscriber to add.
     */
    @SuppressWarnings("unchecked")
    private void b(b_2<T> qs) {
        c_2<T> curr;
        c_2<T> next;
        do {
            curr = get();
            next = curr.a(qs);
        } while (!compareAndSet(curr, next));

        i_4.call(qs);
    }

    /**
     * Adds the remove action to the Subscriber.
     *
     * @param t  the actual Subscriber
     * @param qs the wrapping subscriber
     */
    private void c(Subscriber<? super T> t, final b_2<T> qs) {
        t.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                g(qs);
            }
        }));
    }

    /**
     * Remove the subscriber from the collection.
     *
     * @param qs subscriber to remove
     */
    @SuppressWarnings("unchecked")
    void g(b_2<T> qs) {
        // Retries when another thread swapped the snapshot in between. It returns without writing
        // when the subscriber is already gone.
        c_2<T> curr;
        c_2<T> next;
        do {
            curr = get();
            next = curr.b(qs);
            if (next == curr) {
                return;
            }
        } while (!compareAndSet(curr, next));
    }

    void h(Object value) {
        this.f = value;
    }
}
