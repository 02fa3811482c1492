/*
 * Boxes values so that a stored null differs from an empty slot. c swaps null for a private
 * sentinel, b swaps the sentinel back to null, and a unboxes a stored value and emits it to an
 * observer.
 */
package d.f.a;

import rx.Observer;

/**
 * Wraps the relay's values for storage, so that a null value is told apart from "no value yet"
 * (a null reference).
 */
final class b_2 {

    private static final Object NULL_VALUE = new Object();

    private b_2() {
    }

    static <T> Object c(T value) {
        return value == null ? NULL_VALUE : value;
    }

    @SuppressWarnings("unchecked")
    static <T> T b(Object stored) {
        return stored == NULL_VALUE ? null : (T) stored;
    }

    static <T> void a(Observer<? super T> observer, Object stored) {
        observer.onNext(b_2.<T>b(stored));
    }
}
