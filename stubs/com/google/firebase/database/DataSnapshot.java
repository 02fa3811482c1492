// Stand-in for Firebase Realtime Database (not served): an immutable copy of a location's data.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    final Object tree;

    DataSnapshot(String key, Object tree) {
        this.key = key;
        this.tree = tree;
    }

    public String getKey() {
        return key;
    }

    public boolean hasChildren() {
        return tree instanceof Map && !((Map<?, ?>) tree).isEmpty();
    }

    public DataSnapshot child(String path) {
        Object node = tree;
        String name = null;
        for (String part : DatabaseReference.parts(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
            name = part;
        }
        return new DataSnapshot(name, node);
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (tree instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) tree).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    /**
     * Maps come back as HashMap, losing key order, and integer-keyed maps stay maps, where
     * Firebase returns a List for array-like data.
     */
    public Object getValue() {
        return convert(tree, Object.class);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(tree, type);
    }

    /** Reads a tree value into the given type: a leaf, a Map, a List or a class with a no-argument constructor, by field name. */
    @SuppressWarnings("unchecked")
    private static Object convert(Object v, Type type) {
        if (v == null) return null;
        Class<?> c = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[((ParameterizedType) type).getActualTypeArguments().length - 1] : Object.class;
        if (v instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) v;
            if (c == Object.class || Map.class.isAssignableFrom(c)) {
                Map<String, Object> out = new HashMap<>();
                for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), convert(e.getValue(), item));
                return out;
            }
            if (List.class.isAssignableFrom(c)) {
                List<Object> out = new ArrayList<>();
                for (Object o : m.values()) out.add(convert(o, item));
                return out;
            }
            if (c == String.class || Number.class.isAssignableFrom(c) || c.isPrimitive() || c == Boolean.class) {
                throw new DatabaseException("Can't convert a map to " + c.getName());
            }
            try {
                Constructor<?> ctor = c.getDeclaredConstructor();
                ctor.setAccessible(true);
                Object o = ctor.newInstance();
                for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                    for (Field f : k.getDeclaredFields()) {
                        // Every declared field is filled by name, private ones too, where Firebase
                        // maps only public fields and setters and honors its annotations.
                        if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || !m.containsKey(f.getName())) continue;
                        f.setAccessible(true);
                        f.set(o, convert(m.get(f.getName()), f.getGenericType()));
                    }
                }
                return o;
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Class " + c.getName() + " can't be read: " + e);
            }
        }
        if (c == Object.class) return v;
        // Any value becomes a string here, where Firebase throws on a non-string.
        if (c == String.class) return String.valueOf(v);
        if (c == Boolean.class || c == boolean.class) return v instanceof Boolean ? v : Boolean.valueOf(String.valueOf(v));
        // Strings are parsed into numbers (and booleans above), and numbers narrow without a range
        // check, where Firebase throws in both cases.
        Number n = v instanceof Number ? (Number) v : Double.valueOf(String.valueOf(v));
        if (c == Long.class || c == long.class) return n.longValue();
        if (c == Integer.class || c == int.class) return n.intValue();
        if (c == Double.class || c == double.class) return n.doubleValue();
        if (c == Float.class || c == float.class) return n.floatValue();
        throw new DatabaseException("Can't convert " + v.getClass().getName() + " to " + c.getName());
    }
}
