// Stand-in for the Firebase Realtime Database's reference (see FirebaseDatabase).
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    static final class Registration {
        final String path;
        final ValueEventListener listener;
        boolean active = true;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** One event with the value at this path. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        synchronized (database) {
            database.registrations.add(registration);
        }
        deliver(registration, true);
    }

    /** The current value now, then one event for each change at or below this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        synchronized (database) {
            database.registrations.add(registration);
        }
        deliver(registration, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            for (Registration registration : database.registrations) {
                if (registration.listener == listener && registration.path.equals(path)) registration.active = false;
            }
            database.registrations.removeIf(registration -> !registration.active);
        }
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        synchronized (database) {
            Map<String, Object> node = database.root;
            String[] keys = path.split("/");
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (value == null) node.remove(keys[keys.length - 1]);
            else node.put(keys[keys.length - 1], value);
            for (Registration registration : database.registrations) {
                if (below(path, registration.path) || below(registration.path, path)) deliver(registration, false);
            }
        }
    }

    private static boolean below(String path, String parent) {
        return parent.isEmpty() || path.equals(parent) || path.startsWith(parent + "/");
    }

    private void deliver(Registration registration, boolean once) {
        database.mainHandler.post(() -> {
            DataSnapshot snapshot;
            synchronized (database) {
                if (!registration.active) return;
                if (once) {
                    registration.active = false;
                    database.registrations.remove(registration);
                }
                snapshot = new DataSnapshot(valueAt(registration.path));
            }
            registration.listener.onDataChange(snapshot);
        });
    }

    @SuppressWarnings("unchecked")
    private Object valueAt(String at) {
        Object node = database.root;
        if (at.isEmpty()) return node;
        for (String key : at.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }
}
