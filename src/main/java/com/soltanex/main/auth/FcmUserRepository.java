/*
 * Adapts an FcmTokenStore to this package's UserRepository by passing getToken and saveToken
 * straight through; enabling and disabling tokens stay on the store.
 */
package com.soltanex.main.auth;

import app.model.User;
import com.soltanex.main.fcm.FcmTokenStore;
import rx.Observable;

public class FcmUserRepository implements UserRepository {

    private FcmTokenStore fcmStore;

    public FcmUserRepository(FcmTokenStore fcmStore) {

        this.fcmStore = fcmStore;
    }

    @Override
    public Observable<String> getToken(User user) {
        return fcmStore.getToken(user);
    }

    @Override
    public void saveToken(User user) {
        fcmStore.saveToken(user);
    }
}
