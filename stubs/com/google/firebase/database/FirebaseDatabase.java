// Stand-in for Firebase Realtime Database (not served): one in-memory tree per process, listeners called on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    /** Firebase key order: integer keys first, numerically, then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long x = asInt(a), y = asInt(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null || y != null) return x != null ? -1 : 1;
            return a.compareTo(b);
        }
    };

    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    final List<Query.Registration> registrations = new ArrayList<>();
    final Map<String, Object> onDisconnect = new HashMap<>();
    private long lastPush;
    private int pushCount;

    private FirebaseDatabase() {
        TreeMap<String, Object> info = new TreeMap<>(KEY_ORDER);
        // Always true here; Firebase sets it from the real connection state.
        info.put("connected", Boolean.TRUE);
        root.put(".info", info);
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        // The app is ignored; every app shares this one tree, where Firebase keeps one database
        // per app.
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.join("", path));
    }

    private static Long asInt(String s) {
        try {
            // Any string under 11 characters that Long.valueOf accepts counts as an integer key
            // here, including values past the 32-bit range Firebase uses.
            return s.length() < 11 ? Long.valueOf(s) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A unique key that sorts after every key pushed before it. */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        pushCount = now == lastPush ? pushCount + 1 : 0;
        lastPush = now;
        // The key is '-', 13 time digits and a 4-digit count, not Firebase's 20-character push ID
        // with a random tail, so it is unique only within this process.
        return String.format("-%013d%04d", now, pushCount);
    }

    /** A copy of the tree at path, or null. */
    synchronized Object get(String path) {
        Object node = root;
        for (String part : DatabaseReference.parts(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(part);
        }
        return copy(node);
    }

    synchronized void set(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            put(DatabaseReference.parts(e.getKey()), toTree(e.getValue()));
        }
        for (Query.Registration r : new ArrayList<>(registrations)) {
            r.update();
        }
    }

    @SuppressWarnings("unchecked")
    private void put(List<String> parts, Object value) {
        if (parts.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
            return;
        }
        List<Map<String, Object>> trail = new ArrayList<>();
        Map<String, Object> node = root;
        for (String part : parts.subList(0, parts.size() - 1)) {
            trail.add(node);
            Object next = node.get(part);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new TreeMap<String, Object>(KEY_ORDER);
                node.put(part, next);
            }
            node = (Map<String, Object>) next;
        }
        String last = parts.get(parts.size() - 1);
        if (value != null) {
            node.put(last, value);
            return;
        }
        node.remove(last);
        // a node left without children is gone, as in Firebase
        for (int i = trail.size() - 1; i >= 0 && node.isEmpty(); i--) {
            trail.get(i).remove(parts.get(i));
            node = trail.get(i);
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        TreeMap<String, Object> c = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            c.put(e.getKey(), copy(e.getValue()));
        }
        return c;
    }

    /** Turns a value handed to setValue into the tree's form: maps, String, Long, Double, Boolean. */
    static Object toTree(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            return (v instanceof Double || v instanceof Float) && d != Math.rint(d) ? (Object) d : (Object) ((Number) v).longValue();
        }
        if (v instanceof Enum) return ((Enum<?>) v).name();
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            // The server-timestamp placeholder takes the device clock at once, where Firebase
            // fills it in on the server.
            if (m.size() == 1 && "timestamp".equals(m.get(".sv"))) return System.currentTimeMillis();
            for (Map.Entry<?, ?> e : m.entrySet()) map.put(String.valueOf(e.getKey()), toTree(e.getValue()));
        } else if (v instanceof Collection) {
            int i = 0;
            for (Object o : (Collection<?>) v) map.put(String.valueOf(i++), toTree(o));
        } else if (v.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(v); i++) map.put(String.valueOf(i), toTree(Array.get(v, i)));
        } else {
            // Reads every non-static, non-transient declared field, private ones too, where
            // Firebase writes only public fields and getters.
            for (Class<?> c = v.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic()) continue;
                    try {
                        f.setAccessible(true);
                        if (!map.containsKey(f.getName())) map.put(f.getName(), toTree(f.get(v)));
                    } catch (IllegalAccessException e) {
                        throw new DatabaseException(e.toString());
                    }
                }
            }
        }
        for (Iterator<Object> it = map.values().iterator(); it.hasNext(); ) {
            if (it.next() == null) it.remove();
        }
        return map.isEmpty() ? null : map;
    }
}
