/*
 * Per-user messaging token storage: read it, save this device's token, and toggle its enabled
 * flag.
 */
package com.soltanex.main.fcm;

import app.model.User;
import rx.Observable;

public interface FcmTokenStore {
    Observable<String> getToken(User user);

    void saveToken(User user);

    void disableToken(String userId);

    void enableToken(String userId);
}
