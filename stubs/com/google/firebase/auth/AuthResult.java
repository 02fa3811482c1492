// Stand-in for Firebase Authentication (not served).
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
