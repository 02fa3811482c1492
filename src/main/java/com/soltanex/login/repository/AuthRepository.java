/*
 * The sign-in contract the login screen uses; it exposes only LoginResult and Void streams, with
 * no Firebase types.
 */
package com.soltanex.login.repository;

import com.soltanex.login.model.LoginResult;

import rx.Observable;

/**
 * The chat's sign-in state and sign-in actions. Each stream emits one result and completes, or
 * fails with the sign-in error.
 */
public interface AuthRepository {

    Observable<LoginResult> observeLogin();

    Observable<LoginResult> login(String email, String password);

    Observable<LoginResult> loginWithGoogle(String idToken);

    Observable<Void> resetPassword(String email);
}
