/*
 * Abstracts sign-out, per-user session sync and lookup of the current provider id.
 */
package com.soltanex.main.auth;

import app.model.User;

public interface AuthProvider {
    void signOut();

    void syncUser(User user);

    String getProviderId() throws Exception;
}
