package d.f.a;

import rx.Observable;
import rx.functions.Action1;

/**
 * Subject that retains and emits the latest value it has observed and
 * emits it to any {@link rx.Observer} that subscribes to it.
 */
public class a<T> extends c_2<T, T> {
    private static final Object[] h = new Object[0];
    private final d_2<T> i;

    protected a(Observable.OnSubscribe<T> onSubscribe, d_2<T> state) {
        super(onSubscribe);
        this.i = state;
    }

    public static <T> a<T> D() {
        return E(null, false);
    }

    private static <T> a<T> E(final T defaultValue,
                              boolean emitDefaultValueWhenSubscribed) {

        final d_2<T> state = new d_2<>();

        if (emitDefaultValueWhenSubscribed) {
            state.h(b_2.c(defaultValue));
        }

        state.i_4 = new Action1<d_2.b_2<T>>() {
            @Override
            public void call(d_2.b_2<T> t1) {
                // Emit the value as the initial value of the
                // subscriber only upon subscription.
                Object value = state.e();
                t1.c(value);
            }
        };

        // The state object is both the subscribe handler and the value store, so values pushed
        // through call reach every subscriber that the handler registered.
        return new a<>(state, state);
    }

    /**
     * Returns the current value of the Subject if there is one.
     */
    public T F() {
        Object v = i.e();
        // A null stored value means nothing has been received yet, so null is returned.
        return v != null ? b_2.b(v) : null;
    }

    /**
     * Returns true if the Subject has received a value.
     */
    public boolean G() {
        return i.e() != null;
    }

    @Override
    public void call(T t) {
        // Emits only when no value is stored yet or while the state's g flag is set; g starts out
        // true.
        if (i.e() == null || i.g) {
            Object v = b_2.c(t);

            // f stores the value before it reads the subscriber array, so a subscriber added later
            // gets this value from its own initial emission.
            d_2.b_2<T>[] s = i.f(v);

            for (d_2.b_2<T> up : s) {
                up.g(v);
            }
        }
    }
}
