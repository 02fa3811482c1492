/*
 * Builds a GoogleApiClient bound to the activity's lifecycle that asks for the user's e-mail and
 * an ID token for the app's web client id. The caller starts getSignInIntent for a result, then
 * passes the Intent it gets back to getSignInResult to read the chosen account.
 */
package com.soltanex.login;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.soltanex.marathibible.R;

/**
 * Google sign-in for the chat: the intent that asks for an account (with an ID token for
 * FirebaseAuth) and the result that comes back.
 */
public class GoogleSignInHelper implements GoogleApiClient.OnConnectionFailedListener {

    private final GoogleApiClient client;

    public GoogleSignInHelper(FragmentActivity activity) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // enableAutoManage connects and disconnects the client along with the activity and reports
        // connection failures to this object's onConnectionFailed.
        client = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();
    }

    public Intent getSignInIntent() {
        return Auth.GoogleSignInApi.getSignInIntent(client);
    }

    public GoogleSignInResult getSignInResult(Intent data) {
        return Auth.GoogleSignInApi.getSignInResultFromIntent(data);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
}
