package com.soltanex.main.fcm;

import app.model.User;

/**
 * Device push tokens per user: read, save, and toggle the enabled flag.
 */
public interface FcmTokenStore {
    i.a<String> getToken(User user);

    void saveToken(User user);

    void disableToken(String firebaseToken);

    void enableToken(String firebaseToken);
}
