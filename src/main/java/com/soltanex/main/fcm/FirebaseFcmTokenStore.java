package com.soltanex.main.fcm;

import com.google.firebase.database.e_2;
import com.google.firebase.database.h_2;

import app.rx.RxFirebase;
import app.model.User;

/**
 * Entries sit under "fcm" as "<userId>/token" and "<userId>/enabled". The flag is stored as the
 * string "true" or "false", not a boolean.
 */
public class FirebaseFcmTokenStore implements FcmTokenStore {

    private final e_2 fcmRef;
    private final RxFirebase tokenCache;
    private final String deviceToken;

    public FirebaseFcmTokenStore(h_2 firebaseDatabase, RxFirebase tokenCache, String deviceToken) {
        this.fcmRef = firebaseDatabase.f("fcm");
        this.tokenCache = tokenCache;
        this.deviceToken = deviceToken;
    }

    private static i.h.e_2<com.google.firebase.database.b_2, String> tokenMapper() {
        return new i.h.e_2<com.google.firebase.database.b_2, String>() {
            @Override
            public String a(com.google.firebase.database.b_2 dataSnapshot) {
                return dataSnapshot.b("token").f(String.class);
            }
        };
    }


    @Override
    public i.a<String> getToken(User user) {
        return tokenCache.observeOnce(fcmRef.r(user.getId()), tokenMapper());
    }

    /**
     * Writes this device's token and marks it enabled, overwriting any earlier value for the user.
     */
    @Override
    public void saveToken(User user) {
        fcmRef.r(user.getId() + "/token").w(deviceToken);
        fcmRef.r(user.getId() + "/enabled").w(Boolean.TRUE.toString());
    }

    /**
     * The key passed here must be the same one saveToken used (the user id) to reach the same
     * entry.
     */
    @Override
    public void disableToken(String firebaseToken) {
        fcmRef.r(firebaseToken + "/enabled").w(Boolean.FALSE.toString());
    }

    @Override
    public void enableToken(String firebaseToken) {
        fcmRef.r(firebaseToken + "/enabled").w(Boolean.TRUE.toString());
    }
}
