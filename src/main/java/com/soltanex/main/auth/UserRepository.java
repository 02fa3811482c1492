/*
 * Reads and saves a user's messaging token, as MainPresenter does on each login.
 */
package com.soltanex.main.auth;

import app.model.User;
import rx.Observable;

public interface UserRepository {
    Observable<String> getToken(User user);

    void saveToken(User user);
}
