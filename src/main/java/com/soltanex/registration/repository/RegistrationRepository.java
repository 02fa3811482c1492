/*
 * Declares registering with an email and password, and an observable of Boolean results.
 */
package com.soltanex.registration.repository;

public interface RegistrationRepository {
    rx.Observable<Boolean> observeRegistered();

    void register(String email, String password);
}
