// Stand-in for the Firebase Realtime Database client (no registry here serves it, and its server
// can't be had): one tree of values in memory for the process, seeded from the JSON file named by
// the system property firebase.database.file (empty without it).
package com.google.firebase.database;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirebaseDatabase {
    /** The server's key order: whole numbers first, by their value, then the other keys. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            // The server ranks only 32-bit integer keys as numbers; here "-1" ranks as text and a
            // digit run of any length as a number.
            boolean numberA = a.matches("\\d+"), numberB = b.matches("\\d+");
            if (numberA && numberB && a.length() != b.length()) {
                return a.length() - b.length();
            }
            return numberA != numberB ? (numberA ? -1 : 1) : a.compareTo(b);
        }
    };

    private static FirebaseDatabase instance;

    final Map<String, Object> root = new TreeMap<>(KEY_ORDER);
    final Map<ValueEventListener, DatabaseReference> listeners = new LinkedHashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String file = System.getProperty("firebase.database.file");
            if (file != null) {
                try {
                    instance.root.putAll(node(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"))));
                } catch (Exception e) {
                    throw new IllegalStateException("cannot read the database file " + file, e);
                }
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** A JSON object or array as a node; an array's children are keyed "0", "1", ... */
    private static Map<String, Object> node(Object json) {
        Map<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                put(node, "" + i, array.opt(i));
            }
        } else {
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(node, key, object.opt(key));
            }
        }
        return node;
    }

    private static void put(Map<String, Object> node, String key, Object value) {
        if (value instanceof JSONObject || value instanceof JSONArray) {
            node.put(key, node(value));
        } else if (value != null && value != JSONObject.NULL) {
            node.put(key, value);
        }
    }
}
