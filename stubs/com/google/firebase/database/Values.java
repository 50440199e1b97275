// Stand-in for Firebase Realtime Database (not the real SDK): turns the app's values into the
// in-memory database's stored form and back. Stored form: String, Long, Double, Boolean, or a
// TreeMap of child key to stored value (never empty, never mutated once stored).
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Values {

    /** Keys that look like 32-bit integers first, in numeric order; then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a), ib = asInt(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private Values() {
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?[1-9][0-9]{0,9}|0")) return null;
        long v = Long.parseLong(key);
        return v < Integer.MIN_VALUE || v > Integer.MAX_VALUE ? null : (int) v;
    }

    static TreeMap<String, Object> newNode() {
        return new TreeMap<>(KEY_ORDER);
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) keys.add(part);
        }
        return keys;
    }

    // ---- writing ----

    static Object toStored(Object value) {
        return toStored(value, 0);
    }

    private static Object toStored(Object v, int depth) {
        // Values nested more than 100 levels deep are rejected here, a lower limit than the
        // Firebase mapper's; Firebase also reports such errors as DatabaseException, not
        // IllegalArgumentException.
        if (depth > 100) throw new IllegalArgumentException("Value nested too deeply (a cycle?)");
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            // Like Firebase, a whole number comes back as a Long.
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0e18) return (long) d;
            return d;
        }
        if (v instanceof Character) return v.toString();
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v.getClass().isArray()) throw new IllegalArgumentException("Arrays are not supported, use a List");
        if (v instanceof Map) {
            if (ServerValue.TIMESTAMP.equals(v)) return System.currentTimeMillis();
            TreeMap<String, Object> node = newNode();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                // A key that is not a String is turned into one with String.valueOf here, whereas
                // Firebase refuses to serialize a Map with non-String keys.
                put(node, String.valueOf(e.getKey()), toStored(e.getValue(), depth + 1));
            }
            return node.isEmpty() ? null : node;
        }
        if (v instanceof Collection) {
            TreeMap<String, Object> node = newNode();
            int i = 0;
            for (Object item : (Collection<?>) v) {
                put(node, String.valueOf(i++), toStored(item, depth + 1));
            }
            return node.isEmpty() ? null : node;
        }
        return pojoToStored(v, depth);
    }

    private static void put(TreeMap<String, Object> node, String key, Object stored) {
        if (stored != null) node.put(key, stored);
    }

    private static Object pojoToStored(Object pojo, int depth) {
        TreeMap<String, Object> node = newNode();
        for (Method m : pojo.getClass().getMethods()) {
            String name = getterProperty(m);
            if (name == null) continue;
            try {
                put(node, name, toStored(m.invoke(pojo), depth + 1));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not read " + m, e);
            }
        }
        for (Field f : pojo.getClass().getFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Exclude.class)
                    || node.containsKey(f.getName())) continue;
            try {
                put(node, f.getName(), toStored(f.get(pojo), depth + 1));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Could not read " + f, e);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static String getterProperty(Method m) {
        if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers())
                || m.getDeclaringClass() == Object.class || m.getReturnType() == void.class
                || m.isAnnotationPresent(Exclude.class)) return null;
        String n = m.getName();
        String rest;
        if (n.startsWith("get") && n.length() > 3) rest = n.substring(3);
        else if (n.startsWith("is") && n.length() > 2
                && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) rest = n.substring(2);
        else return null;
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    // ---- reading ----

    /** A fresh plain copy: HashMap for a node, otherwise the leaf itself. */
    static Object toPlain(Object stored) {
        if (!(stored instanceof Map)) return stored;
        // A node always comes back as a HashMap here, even when its keys are 0, 1, 2 and so on;
        // Firebase's getValue() returns such array-like nodes as a List.
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) stored).entrySet()) {
            copy.put((String) e.getKey(), toPlain(e.getValue()));
        }
        return copy;
    }

    static Object convert(Object v, Type type) {
        if (v == null) return null;
        Class<?> raw = rawClass(type);
        if (raw == Object.class) return toPlain(v);
        if (raw == String.class) {
            if (v instanceof Map) throw fail(v, type);
            // Numbers and booleans are turned into their text here, whereas Firebase fails when a
            // stored non-String value is read into a String.
            return String.valueOf(v);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (v instanceof Boolean) return v;
            throw fail(v, type);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) return toNumber(v, raw, type);
        if (raw.isEnum()) {
            if (!(v instanceof String)) throw fail(v, type);
            return enumValue(raw, (String) v);
        }
        if (!(v instanceof Map)) throw fail(v, type);
        Map<?, ?> node = (Map<?, ?>) v;
        if (Map.class.isAssignableFrom(raw)) {
            Type valueType = typeArgument(type, 1);
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : node.entrySet()) {
                map.put((String) e.getKey(), convert(e.getValue(), valueType));
            }
            return map;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            Type itemType = typeArgument(type, 0);
            List<Object> list = new ArrayList<>();
            for (Object item : node.values()) list.add(convert(item, itemType));
            return list;
        }
        return toPojo(node, raw);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> raw, String name) {
        return Enum.valueOf((Class) raw, name);
    }

    private static Object toNumber(Object v, Class<?> raw, Type type) {
        if (!(v instanceof Number)) throw fail(v, type);
        Number n = (Number) v;
        if (raw == Long.class || raw == long.class) return n.longValue();
        // A long outside the int range silently wraps here, for example 2147483648 becomes
        // -2147483648, whereas Firebase rejects a value outside the 32-bit range.
        if (raw == Integer.class || raw == int.class) return n.intValue();
        if (raw == Double.class || raw == double.class) return n.doubleValue();
        if (raw == Float.class || raw == float.class) return n.floatValue();
        if (raw == Short.class || raw == short.class) return n.shortValue();
        if (raw == Byte.class || raw == byte.class) return n.byteValue();
        if (raw == Number.class) return n;
        throw fail(v, type);
    }

    private static Object toPojo(Map<?, ?> node, Class<?> cls) {
        Object pojo;
        try {
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            pojo = c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls.getName() + " needs a no-argument constructor", e);
        }
        for (Map.Entry<?, ?> e : node.entrySet()) {
            setProperty(pojo, (String) e.getKey(), e.getValue());
        }
        return pojo;
    }

    /** Through a public setter setXxx if there is one, else a public field; unknown keys are skipped. */
    private static void setProperty(Object pojo, String key, Object value) {
        String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        RuntimeException failure = null;
        for (Method m : pojo.getClass().getMethods()) {
            if (!m.getName().equals(setter) || m.getParameterCount() != 1
                    || Modifier.isStatic(m.getModifiers()) || m.isAnnotationPresent(Exclude.class)) continue;
            Object arg;
            try {
                arg = convert(value, m.getGenericParameterTypes()[0]);
            } catch (RuntimeException conversion) {
                failure = conversion; // maybe another overload fits
                continue;
            }
            try {
                m.invoke(pojo, arg);
                return;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not call " + m, e);
            }
        }
        if (failure != null) throw failure;
        // A key with neither a setter nor a public field is dropped without a word here, whereas
        // Firebase logs a warning for it.
        try {
            Field f = pojo.getClass().getField(key);
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || f.isAnnotationPresent(Exclude.class)) return;
            f.set(pojo, convert(value, f.getGenericType()));
        } catch (NoSuchFieldException ignored) {
            // no setter and no public field: the value is not mapped onto this class
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Could not set " + key, e);
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class; // type variables and wildcards
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) return args[index];
        }
        return Object.class;
    }

    private static RuntimeException fail(Object v, Type type) {
        return new IllegalArgumentException("Can't convert value of type "
                + v.getClass().getName() + " to " + type.getTypeName());
    }

    // ---- ordering and comparing ----

    /** Firebase-like order of child values: null, false, true, numbers, strings, then objects. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    /** Same data and, for nodes, the same order of children (query results keep their own order). */
    static boolean same(Object a, Object b) {
        if (a instanceof Map && b instanceof Map
                && !new ArrayList<>(((Map<?, ?>) a).keySet()).equals(new ArrayList<>(((Map<?, ?>) b).keySet()))) {
            return false;
        }
        return a == null ? b == null : a.equals(b);
    }
}
