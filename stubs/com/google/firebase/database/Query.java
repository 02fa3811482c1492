// Stand-in for Firebase Realtime Database (not served): ordered, bounded, limited views of a location, and their listeners.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final FirebaseDatabase db;
    final String path;
    private String orderBy;          // null: by key; else a child path
    private Object startValue, endValue;
    private String startKey, endKey;
    private boolean hasStart, hasEnd;
    private int limitLast;

    Query(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.orderBy = orderBy;
        q.startValue = startValue; q.startKey = startKey; q.hasStart = hasStart;
        q.endValue = endValue; q.endKey = endKey; q.hasEnd = hasEnd;
        q.limitLast = limitLast;
        return q;
    }

    /**
     * Replaces any earlier order, where Firebase throws on a second orderBy call.
     */
    public Query orderByChild(String child) { Query q = copy(); q.orderBy = child; return q; }

    public Query orderByKey() { Query q = copy(); q.orderBy = null; return q; }

    /**
     * Zero means no limit here and negatives are kept without complaint, where Firebase throws on
     * a limit that is not positive.
     */
    public Query limitToLast(int n) { Query q = copy(); q.limitLast = n; return q; }

    public Query startAt(String value, String key) {
        Query q = copy(); q.hasStart = true; q.startValue = value; q.startKey = key; return q;
    }

    public Query endAt(String value, String key) {
        Query q = copy(); q.hasEnd = true; q.endValue = value; q.endKey = key; return q;
    }

    /** The query's current result: the location's tree, or its chosen children in query order. */
    @SuppressWarnings("unchecked")
    Object evaluate() {
        Object node = db.get(path);
        if (orderBy == null && !hasStart && !hasEnd && limitLast == 0) return node;
        if (!(node instanceof Map)) return null;
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) node).entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                int c = orderBy == null ? 0 : compareValues(sortValue(a), sortValue(b));
                return c != 0 ? c : FirebaseDatabase.KEY_ORDER.compare(a.getKey(), b.getKey());
            }
        });
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> e : entries) {
            if (hasStart && bound(e, startValue, startKey) < 0) continue;
            if (hasEnd && bound(e, endValue, endKey) > 0) continue;
            kept.add(e);
        }
        if (limitLast > 0 && kept.size() > limitLast) kept = kept.subList(kept.size() - limitLast, kept.size());
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kept) result.put(e.getKey(), e.getValue());
        return result.isEmpty() ? null : result;
    }

    private Object sortValue(Map.Entry<String, Object> e) {
        return new DataSnapshot(null, e.getValue()).child(orderBy).tree;
    }

    /** Where an entry lies against a start or end bound: below (<0), on (0) or above (>0). */
    private int bound(Map.Entry<String, Object> e, Object value, String key) {
        if (orderBy == null) {
            String b = key != null ? key : (String) value;
            return b == null ? 0 : FirebaseDatabase.KEY_ORDER.compare(e.getKey(), b);
        }
        int c = compareValues(sortValue(e), value);
        return c != 0 || key == null ? c : FirebaseDatabase.KEY_ORDER.compare(e.getKey(), key);
    }

    /** Firebase value order: null, false, true, numbers, strings, objects. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return ra - rb;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        return v instanceof String ? 4 : 5;
    }

    private String key() {
        List<String> parts = DatabaseReference.parts(path);
        return parts.isEmpty() ? null : parts.get(parts.size() - 1);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        register(new Registration(this, listener, null, false));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        register(new Registration(this, listener, null, true));
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        register(new Registration(this, null, listener, false));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        unregister(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        unregister(listener);
    }

    private void register(Registration r) {
        synchronized (db) {
            db.registrations.add(r);
            r.update();
        }
    }

    private void unregister(Object listener) {
        synchronized (db) {
            // Drops the listener from every query on the database, where Firebase removes it only
            // from this query.
            for (Registration r : new ArrayList<>(db.registrations)) {
                if (r.value == listener || r.child == listener) db.registrations.remove(r);
            }
        }
    }

    /** One listener on one query: keeps the result last told to it and tells it what changed. */
    static final class Registration {
        private final Query query;
        final ValueEventListener value;
        final ChildEventListener child;
        private final boolean once;
        private Object last;
        private boolean told;

        Registration(Query query, ValueEventListener value, ChildEventListener child, boolean once) {
            this.query = query;
            this.value = value;
            this.child = child;
            this.once = once;
        }

        private boolean active() {
            synchronized (query.db) {
                return query.db.registrations.contains(this);
            }
        }

        @SuppressWarnings("unchecked")
        void update() {
            final Object now = query.evaluate();
            if (told && Objects.equals(now, last)) return;
            final Object before = last;
            final boolean first = !told;
            last = now;
            told = true;
            if (value != null) {
                if (once) query.db.registrations.remove(this);
                FirebaseDatabase.post(new Runnable() {
                    @Override
                    public void run() {
                        if (once || active()) value.onDataChange(new DataSnapshot(query.key(), now));
                    }
                });
                return;
            }
            final Map<String, Object> old = before instanceof Map && !first ? (Map<String, Object>) before : Collections.<String, Object>emptyMap();
            final Map<String, Object> cur = now instanceof Map ? (Map<String, Object>) now : Collections.<String, Object>emptyMap();
            // Only removed, added and changed events are sent: onChildMoved and onCancelled are
            // never called here, where Firebase reports children that change place and cancelled
            // listens.
            FirebaseDatabase.post(new Runnable() {
                @Override
                public void run() {
                    if (!active()) return;
                    for (Map.Entry<String, Object> e : old.entrySet()) {
                        if (!cur.containsKey(e.getKey())) child.onChildRemoved(new DataSnapshot(e.getKey(), e.getValue()));
                    }
                    String previous = null;
                    for (Map.Entry<String, Object> e : cur.entrySet()) {
                        DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
                        if (!old.containsKey(e.getKey())) child.onChildAdded(s, previous);
                        else if (!Objects.equals(old.get(e.getKey()), e.getValue())) child.onChildChanged(s, previous);
                        previous = e.getKey();
                    }
                }
            });
        }
    }
}
