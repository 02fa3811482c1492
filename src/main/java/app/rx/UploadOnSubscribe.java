package app.rx;

import com.google.firebase.storage.j;

import d.d.b.b.i.f_2;
import d.d.b.b.i.g_2;

public class UploadOnSubscribe<T,U> implements i.a.e_2<U> {

    private final T data;
    private final j storageRef;
    private final U  result;

    UploadOnSubscribe(T data, j storageRef, U result) {
        this.data = data;
        this.storageRef = storageRef;
        this.result = result;
    }

    @Override
    public void a(i.e_2<? super U> observer) {
        // Any T other than byte[] throws ClassCastException here. Both listeners are attached to
        // the object that storageRef.A returns.
        storageRef.A((byte[]) data).g(new FailureListener<>(observer)).j(new SuccessListener<>(observer,result));
    }

    private static class FailureListener<T> implements f_2 {

        private final i.e_2<? super T> observer;

        FailureListener(i.e_2<? super T> observer) {
            this.observer = observer;
        }

        @Override
        public void d(Exception e) {
            // This path calls only observer.d, with no observer.a().
            observer.d(e);
        }

    }

    private static class SuccessListener<T> implements g_2 {

        private final i.e_2<? super T> observer;
        private final T result;

        SuccessListener(i.e_2<? super T> observer, T result) {
            this.observer = observer;
            this.result = result;
        }

        @Override
        public void a(Object o) {
            // The Object from the upload is ignored and the preset result is passed on instead.
            observer.e(result);
            observer.a();
        }
    }

}
