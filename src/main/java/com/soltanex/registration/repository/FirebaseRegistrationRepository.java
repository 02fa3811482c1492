/*
 * Registers email accounts through Firebase Authentication and publishes each outcome as a Boolean
 * on a relay that keeps the latest value. register clears the static lastRegistered flag and
 * starts account creation. When the task completes, it sets the flag on success or shows the
 * failure toast, then pushes the flag to the relay. observeRegistered gives each subscriber only
 * the outcomes that arrive after it subscribes.
 */
package com.soltanex.registration.repository;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.jakewharton.rxrelay.BehaviorRelay;

import com.soltanex.registration.presenter.RegistrationPresenter;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;

public class FirebaseRegistrationRepository implements RegistrationRepository {
    private FirebaseAuth auth;
    private BehaviorRelay<Boolean> resultSubject;

    /**
     * The flag is static, so every instance shares it and the presenter can read it; each
     * constructor call also resets it to false.
     */
    public static Boolean lastRegistered;

    public FirebaseRegistrationRepository(FirebaseAuth auth) {
        this.auth = auth;
        lastRegistered = false;
        resultSubject = BehaviorRelay.create();
    }

    @Override
    public void register(final String email, final String password) {
        lastRegistered = false;
        try {
            auth.createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            try {
                                if (task.isSuccessful()) {
                                    // Reset at each register call, so each outcome is
                                    // published as its own.
                                    lastRegistered = true;
                                } else {
                                    RegistrationPresenter.showEmailExists();
                                }
                                // Calling the relay delivers the value to current subscribers and
                                // stores it as the latest value, which observeRegistered later
                                // skips for new screens.
                                resultSubject.call(lastRegistered);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Observable<Boolean> observeCachedResult() {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                // Either branch returns an observable that completes without emitting, so
                // prepending it with startWith adds no items ahead of the relay's values.
                if (resultSubject.hasValue() && resultSubject.getValue()) {
                    return Observable.empty();
                } else {
                    return Observable.create(new Observable.OnSubscribe<Boolean>() {
                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                            subscriber.onCompleted();
                        }
                    });
                }
            }
        });
    }

    /**
     * hasValue is read when this method is called, not when the result is subscribed; the
     * presenter subscribes at once in start, so the two happen together.
     */
    @Override
    public Observable<Boolean> observeRegistered() {
        // A value the subject already holds is an earlier screen's result, so each screen gets only
        // the results that come after it starts observing.
        return resultSubject.skip(resultSubject.hasValue() ? 1 : 0)
                .startWith(observeCachedResult());
    }
}
