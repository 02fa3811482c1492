/*
 * Keeps messaging tokens in the realtime database under fcm/<userId>. A token child holds the
 * device token and an enabled child holds the string true or false. saveToken writes this device's
 * token and re-enables it, while disableToken and enableToken change only the flag. getToken reads
 * the user's node once through RxFirebase and maps the snapshot to its token child.
 */
package com.soltanex.main.fcm;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import app.rx.RxFirebase;
import app.model.User;
import rx.Observable;
import rx.functions.Func1;

public class FirebaseFcmTokenStore implements FcmTokenStore {

    private final DatabaseReference fcmRef;
    private final RxFirebase rxFirebase;
    /**
     * Fixed at construction, so every saveToken writes this same value whichever user is passed.
     */
    private final String deviceToken;

    public FirebaseFcmTokenStore(FirebaseDatabase firebaseDatabase, RxFirebase rxFirebase, String deviceToken) {
        this.fcmRef = firebaseDatabase.getReference("fcm");
        this.rxFirebase = rxFirebase;
        this.deviceToken = deviceToken;
    }

    private static Func1<DataSnapshot, String> tokenMapper() {
        return new Func1<DataSnapshot, String>() {
            @Override
            public String call(DataSnapshot dataSnapshot) {
                // A node without a token child maps to null.
                return dataSnapshot.child("token").getValue(String.class);
            }
        };
    }


    @Override
    public Observable<String> getToken(User user) {
        return rxFirebase.observeOnce(fcmRef.child(user.getId()), tokenMapper());
    }

    @Override
    public void saveToken(User user) {
        // The flag is written as the text true or false, not a boolean, so readers must compare
        // strings.
        fcmRef.child(user.getId() + "/token").setValue(deviceToken);
        fcmRef.child(user.getId() + "/enabled").setValue(Boolean.TRUE.toString());
    }

    @Override
    public void disableToken(String userId) {
        fcmRef.child(userId + "/enabled").setValue(Boolean.FALSE.toString());
    }

    @Override
    public void enableToken(String userId) {
        fcmRef.child(userId + "/enabled").setValue(Boolean.TRUE.toString());
    }
}
