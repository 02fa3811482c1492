/*
 * Turns a Firebase Storage byte upload into an Observable that emits a caller-chosen value instead
 * of any upload result. Each subscription starts a new putBytes; the failure listener forwards the
 * exception, and the success listener emits the fixed value and completes.
 */
package app.rx;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;

import rx.Observable;
import rx.Subscriber;

public class UploadOnSubscribe<T,U> implements Observable.OnSubscribe<U> {

    private final T data;
    private final StorageReference storageRef;
    /**
     * Returned to the subscriber on success; it can be any type, such as the object's storage
     * name.
     */
    private final U  result;

    UploadOnSubscribe(T data, StorageReference storageRef, U result) {
        this.data = data;
        this.storageRef = storageRef;
        this.result = result;
    }

    @Override
    public void call(Subscriber<? super U> observer) {
        // Any T other than byte[] throws ClassCastException here. Both listeners are attached to
        // the object that putBytes returns.
        storageRef.putBytes((byte[]) data).addOnFailureListener(new FailureListener<>(observer)).addOnSuccessListener(new SuccessListener<>(observer,result));
    }

    private static class FailureListener<T> implements OnFailureListener {

        private final Subscriber<? super T> observer;

        FailureListener(Subscriber<? super T> observer) {
            this.observer = observer;
        }

        @Override
        public void onFailure(Exception e) {
            // This path calls only onError, with no onCompleted.
            observer.onError(e);
        }

    }

    /**
     * Implements the raw OnSuccessListener, so onSuccess receives the task snapshot as a plain
     * Object, which is ignored.
     */
    private static class SuccessListener<T> implements OnSuccessListener {

        private final Subscriber<? super T> observer;
        private final T result;

        SuccessListener(Subscriber<? super T> observer, T result) {
            this.observer = observer;
            this.result = result;
        }

        @Override
        public void onSuccess(Object o) {
            // onNext must come before onCompleted, because a completed Subscriber delivers nothing
            // more.
            observer.onNext(result);
            observer.onCompleted();
        }
    }

}
