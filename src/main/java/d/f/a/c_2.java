/*
 * Base type that lets one object both accept values through call and emit them as an Observable.
 */
package d.f.a;

import rx.Observable;
import rx.functions.Action1;

public abstract class c_2<T, R> extends Observable<R> implements Action1<T> {
    protected c_2(Observable.OnSubscribe<R> onSubscribe) {
        super(onSubscribe);
    }
}
