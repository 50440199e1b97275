// Stand-in for Firebase Realtime Database (not the real SDK): a read of the in-memory database at one
// path, optionally ordered by a child's value, starting at a value and limited to the last n children.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final List<String> orderChild; // null: children in key order
    private final Double startValue;
    private final Integer lastCount;

    Query(FirebaseDatabase db, List<String> path, List<String> orderChild, Double startValue, Integer lastCount) {
        this.db = db;
        this.path = path;
        this.orderChild = orderChild;
        this.startValue = startValue;
        this.lastCount = lastCount;
    }

    public Query orderByChild(String childPath) {
        if (childPath == null) throw new NullPointerException("childPath");
        // A second orderBy call replaces the first here, while Firebase throws
        // IllegalArgumentException when order calls are combined.
        return new Query(db, path, Values.split(childPath), startValue, lastCount);
    }

    /** Keeps the children whose ordering value is at or after value (numbers; strings and objects sort after). */
    public Query startAt(double value) {
        // Firebase allows startAt without an orderBy and orders by priority, while this stub
        // throws.
        if (orderChild == null) throw new IllegalArgumentException("startAt(double) needs orderByChild first");
        return new Query(db, path, orderChild, value, lastCount);
    }

    public Query limitToLast(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("limit must be positive");
        return new Query(db, path, orderChild, startValue, limit);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.addOnce(this, listener);
    }

    /** Called now and again after every write that changes what this query sees. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addLive(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.remove(this, listener);
    }

    /** What this query sees now; for an ordered or limited query the children are kept in query order. */
    DataSnapshot snapshot() {
        Object node = db.read(path);
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        if (!(node instanceof Map) || (orderChild == null && startValue == null && lastCount == null)) {
            return new DataSnapshot(key, node);
        }
        List<Map.Entry<?, ?>> children = new ArrayList<>(((Map<?, ?>) node).entrySet()); // key order
        if (orderChild != null) { // stable sort: equal values stay in key order
            children.sort((a, b) -> Values.compareValues(orderValue(a.getValue()), orderValue(b.getValue())));
        }
        if (startValue != null) {
            children.removeIf(e -> Values.compareValues(orderValue(e.getValue()), startValue) < 0);
        }
        if (lastCount != null && children.size() > lastCount) {
            children = children.subList(children.size() - lastCount, children.size());
        }
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : children) result.put((String) e.getKey(), e.getValue());
        return new DataSnapshot(key, result.isEmpty() ? null : result);
    }

    private Object orderValue(Object child) {
        for (String k : orderChild) {
            if (!(child instanceof Map)) return null;
            child = ((Map<?, ?>) child).get(k);
        }
        return child;
    }
}
