// Stand-in for the Firebase Realtime Database SDK (not served here): a copy of one node of the
// in-process store, as read by DatabaseReference.addListenerForSingleValueEvent.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public String getKey() {
        return ref.getKey();
    }

    /** The node as a plain Map / List / String / Long / Double / Boolean tree, or null. */
    public Object getValue() {
        return FirebaseDatabase.toPlain(node);
    }

    /** Object.class gives the plain tree of getValue(); other classes are filled by Gson. */
    public <T> T getValue(Class<T> valueType) {
        Object value = getValue();
        if (valueType == Object.class) {
            return valueType.cast(value);
        }
        return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), valueType);
    }
}
