// Stand-in for Firebase's FirebaseApp (not served): the default app, holding the application context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static final FirebaseApp instance = new FirebaseApp();
    private Context context;

    public static FirebaseApp getInstance() {
        // Returns the app even before initializeApp, where Firebase throws.
        return instance;
    }

    public static FirebaseApp initializeApp(Context context) {
        instance.context = context.getApplicationContext();
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
