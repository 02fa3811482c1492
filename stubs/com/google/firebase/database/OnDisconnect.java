// Stand-in for Firebase Realtime Database (not served): writes kept for when this client disconnects.
package com.google.firebase.database;

public class OnDisconnect {

    private final FirebaseDatabase db;
    private final String path;

    OnDisconnect(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public void setValue(Object value) {
        synchronized (db) {
            // Never applied by this stub; Firebase writes it on disconnect.
            db.onDisconnect.put(path, value);
        }
    }

    public void cancel() {
        synchronized (db) {
            db.onDisconnect.remove(path);
        }
    }
}
