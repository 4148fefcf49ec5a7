/*
 * Stand-in for the Firebase client (the realtime database cannot be had here): one node of the
 * JSON read from the database's REST form.
 */
package com.firebase.client;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        Object child = value instanceof JSONObject ? ((JSONObject) value).opt(path) : null;
        return new DataSnapshot(child);
    }

    /** The node's value, or null where the node does not exist. */
    public Object getValue() {
        return value;
    }
}
