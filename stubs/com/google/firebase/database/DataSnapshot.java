// Stand-in for Firebase Realtime Database (not the real SDK): the data read from the in-memory
// database at one location, at one moment.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node; // stored form (see Values); never mutated

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    Object node() {
        return node;
    }

    public String getKey() {
        return key;
    }

    /** null, String, Long, Double, Boolean, or a fresh HashMap<String, Object> for a node. */
    public Object getValue() {
        return Values.toPlain(node);
    }

    /** Builds T through its no-argument constructor and public setters or fields; null if there is no data. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Values.convert(node, valueType);
    }

    /** In key order, or in query order for a snapshot of an ordered or limited query. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + node + " }";
    }
}
