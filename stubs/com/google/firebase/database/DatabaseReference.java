// Stand-in for the Firebase Realtime Database client: a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path + "/" + key);
    }

    /** Writes the value at this path, then tells each listener at this path or above it. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        // This stub returns nothing and applies the write at once, while the Firebase client's
        // setValue returns a Task that completes when the server has taken the write.
        synchronized (database) {
            Map<String, Object> node = database.root;
            String[] keys = path.substring(1).split("/");
            for (int i = 0; i < keys.length - 1; i++) {
                Object child = node.get(keys[i]);
                if (!(child instanceof Map)) {
                    child = new TreeMap<String, Object>(FirebaseDatabase.KEY_ORDER);
                    node.put(keys[i], child);
                }
                node = (Map<String, Object>) child;
            }
            if (value instanceof ServerValue.Increment) {
                Object old = node.get(keys[keys.length - 1]);
                value = (old instanceof Number ? ((Number) old).longValue() : 0) + ((ServerValue.Increment) value).delta;
            }
            if (value == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], value);
            }
            // Only listeners at this path or above it are told. The Firebase client also tells
            // listeners on paths below a written node.
            for (Map.Entry<ValueEventListener, DatabaseReference> entry : database.listeners.entrySet()) {
                if ((path + "/").startsWith(entry.getValue().path + "/")) {
                    entry.getValue().deliver(entry.getKey());
                }
            }
        }
    }

    /** The listener gets this path's value now and after every change, on the main thread. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listeners.put(listener, this);
        }
        deliver(listener);
        return listener;
    }

    /** The listener gets nothing more, not even a change already on its way. */
    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listeners.remove(listener);
        }
    }

    private void deliver(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object value = database.root;
                synchronized (database) {
                    if (!database.listeners.containsKey(listener)) {
                        return;
                    }
                    for (String key : path.split("/")) {
                        if (!key.isEmpty()) {
                            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
                        }
                    }
                }
                listener.onDataChange(new DataSnapshot(value));
            }
        });
    }
}
