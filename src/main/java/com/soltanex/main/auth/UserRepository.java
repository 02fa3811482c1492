package com.soltanex.main.auth;

import app.model.User;

/**
 * Token access for a signed-in user, as used by MainPresenter.
 */
public interface UserRepository {
    i.a<String> getToken(User user);

    void saveToken(User user);
}
