// Stand-in for Firebase Authentication (not served): a failed auth call (Firebase's error code and message).
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {

    public FirebaseAuthException(String errorCode, String message) {
        // errorCode is dropped here; Firebase keeps it for getErrorCode.
        super(message);
    }
}
