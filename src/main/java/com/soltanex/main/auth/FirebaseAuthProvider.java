/*
 * Implements AuthProvider over FirebaseAuth. signOut marks the current user's messaging token
 * disabled and then signs out. syncUser refreshes the user's last-seen time whenever the session
 * store reports a connection, and getProviderId reads the first provider of the current Firebase
 * user. The UserRepository used here is the imported app.repository type, which by Java's import
 * rules shadows the same-named interface in this package.
 */
package com.soltanex.main.auth;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.model.User;
import app.repository.UserRepository;
import com.soltanex.main.fcm.FcmTokenStore;
import rx.Subscriber;


public class FirebaseAuthProvider implements AuthProvider {

    private final FirebaseAuth firebaseAuth;
    private final UserRepository sessionStore;
    private final FcmTokenStore fcmTokenStore;

    public FirebaseAuthProvider(FirebaseAuth firebaseAuth, UserRepository sessionStore, FcmTokenStore fcmTokenStore) {
        this.firebaseAuth = firebaseAuth;
        this.sessionStore = sessionStore;
        this.fcmTokenStore = fcmTokenStore;
    }

    @Override
    public void signOut() {
        // The disable key is read from firebaseAuth before signOut runs; keep this order.
        fcmTokenStore.disableToken(firebaseAuth.getCurrentUser().getUid());
        firebaseAuth.signOut();
    }

    @Override
    public void syncUser(final User user) {
        // Each true from isConnected triggers updateLastSeen for this user, while false values and
        // errors are ignored. The method keeps no handle to unsubscribe.
        sessionStore.isConnected().subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean value) {
                if (value.equals(Boolean.TRUE)) {
                    sessionStore.updateLastSeen(user.getId());
                }
            }
        });
    }

    @Override
    public String getProviderId() throws Exception {
        // With nobody signed in this is null, and the method throws rather than returning an id.
        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
        if (firebaseUser == null) {
            throw new Exception("Couldn't getMessage the provider");
        }
        // With several linked providers only the first is returned, for example google.com, which
        // MainPresenter.logout compares against. An empty provider list throws
        // IndexOutOfBoundsException.
        return String.valueOf(firebaseUser.getProviders().get(0));
    }
}
