/*
 * Adapts FirebaseAuth's Task-based calls to RxJava 1 Observables. toLogin maps sign-in tasks to
 * LoginResult, and every Task goes through fromTask. fromTask forwards the task's completion as
 * one onNext followed by onCompleted, or as a single onError. observeLogin instead reads the
 * current user directly when subscribed.
 */
package com.soltanex.login.data;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.soltanex.login.model.LoginResult;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;

/**
 * FirebaseAuth calls as Observables: each emits once when the call succeeds, or fails with its
 * exception.
 */
public class AuthDataSource {

    private final FirebaseAuth firebaseAuth;

    public AuthDataSource(FirebaseAuth firebaseAuth) {
        this.firebaseAuth = firebaseAuth;
    }

    public Observable<LoginResult> observeLogin() {
        // fromCallable defers the read until subscription, so each subscriber sees whoever is
        // signed in at that moment. No user gives a logged-out LoginResult.
        return Observable.fromCallable(new Callable<LoginResult>() {
            @Override
            public LoginResult call() {
                return new LoginResult(firebaseAuth.getCurrentUser());
            }
        });
    }

    public Observable<LoginResult> login(String email, String password) {
        // The Firebase call starts as soon as this Observable is built, not when it is subscribed;
        // subscribing only attaches a listener to the running task.
        return toLogin(firebaseAuth.signInWithEmailAndPassword(email, password));
    }

    public Observable<LoginResult> loginWithGoogle(String idToken) {
        // Only the ID token is passed; the access-token argument is null.
        return toLogin(firebaseAuth.signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)));
    }

    public Observable<Void> resetPassword(String email) {
        return fromTask(firebaseAuth.sendPasswordResetEmail(email));
    }

    private Observable<LoginResult> toLogin(Task<AuthResult> task) {
        return fromTask(task).map(new rx.functions.Func1<AuthResult, LoginResult>() {
            @Override
            public LoginResult call(AuthResult result) {
                return new LoginResult(result.getUser());
            }
        });
    }

    /**
     * Each subscription adds its own completion listener to the same task. A late subscriber still
     * gets the finished result, and the call itself is never repeated.
     */
    private static <T> Observable<T> fromTask(final Task<T> task) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                task.addOnCompleteListener(new OnCompleteListener<T>() {
                    @Override
                    public void onComplete(Task<T> done) {
                        if (done.isSuccessful()) {
                            // For resetPassword the task's result is null, so onNext carries null
                            // just before completion.
                            subscriber.onNext(done.getResult());
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(done.getException());
                        }
                    }
                });
            }
        });
    }
}
