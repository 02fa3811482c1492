// Stand-in for Firebase Realtime Database (not served): a location in the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path);
    }

    static String join(String path, String child) {
        StringBuilder b = new StringBuilder(path);
        for (String part : parts(child)) {
            if (b.length() > 0) b.append('/');
            b.append(part);
        }
        return b.toString();
    }

    static List<String> parts(String path) {
        List<String> parts = new ArrayList<>();
        for (String p : path.split("/")) {
            if (!p.isEmpty()) parts.add(p);
        }
        return parts;
    }

    public DatabaseReference child(String path) {
        if (path == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        // Keys are not checked for the characters Firebase rejects, such as '.', '#', '$', '[' or
        // ']'.
        return new DatabaseReference(db, join(this.path, path));
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(db, "");
    }

    public DatabaseReference push() {
        return child(db.pushKey());
    }

    public String getKey() {
        List<String> parts = parts(path);
        return parts.isEmpty() ? null : parts.get(parts.size() - 1);
    }

    /**
     * Returns void where Firebase returns a Task for the write.
     */
    public void setValue(Object value) {
        db.set(Collections.singletonMap(path, value));
    }

    public void removeValue() {
        setValue(null);
    }

    public void updateChildren(Map<String, Object> values) {
        Map<String, Object> paths = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) paths.put(join(path, e.getKey()), e.getValue());
        db.set(paths);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(db, path);
    }
}
