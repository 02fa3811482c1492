/*
 * Passes every call to AuthDataSource. After an e-mail or Google sign-in succeeds, it calls
 * FcmTokenStore.enableToken with the signed-in user's id before subscribers see the result.
 * observeLogin and resetPassword pass through unchanged.
 */
package com.soltanex.login.repository;

import com.soltanex.login.data.AuthDataSource;
import com.soltanex.login.model.LoginResult;
import com.soltanex.main.fcm.FcmTokenStore;

import rx.Observable;
import rx.functions.Action1;

/**
 * Sign-in through AuthDataSource. A successful sign-in turns the user's push token back on, which
 * sign-out turned off.
 */
public class FirebaseAuthRepository implements AuthRepository {

    private final AuthDataSource dataSource;
    private final FcmTokenStore fcmTokenStore;

    public FirebaseAuthRepository(AuthDataSource dataSource, FcmTokenStore fcmTokenStore) {
        this.dataSource = dataSource;
        this.fcmTokenStore = fcmTokenStore;
    }

    /**
     * Runs inside doOnNext, so it happens before the subscriber's onNext; an exception thrown here
     * reaches the subscriber's onError instead.
     */
    private final Action1<LoginResult> enableToken = new Action1<LoginResult>() {
        @Override
        public void call(LoginResult result) {
            fcmTokenStore.enableToken(result.getUser().getId());
        }
    };

    @Override
    public Observable<LoginResult> observeLogin() {
        return dataSource.observeLogin();
    }

    @Override
    public Observable<LoginResult> login(String email, String password) {
        return dataSource.login(email, password).doOnNext(enableToken);
    }

    @Override
    public Observable<LoginResult> loginWithGoogle(String idToken) {
        return dataSource.loginWithGoogle(idToken).doOnNext(enableToken);
    }

    @Override
    public Observable<Void> resetPassword(String email) {
        return dataSource.resetPassword(email);
    }
}
