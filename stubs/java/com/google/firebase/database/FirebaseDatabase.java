// Stand-in for the Firebase Realtime Database, which is not served here: a small in-memory tree
// seeded from stubs/data/firebase.json. As the real one does, it raises events later on the main
// looper, never inside the call that caused them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Map<String, Object> root;
    final List<DatabaseReference.Registration> registrations = new ArrayList<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(Map<String, Object> root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase.json")) {
                instance = new FirebaseDatabase(toMap(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
            } catch (Exception e) {
                throw new IllegalStateException("stubs/data/firebase.json cannot be read", e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    private static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.opt(key);
            if (value instanceof JSONObject) value = toMap((JSONObject) value);
            else if (value instanceof Integer) value = ((Integer) value).longValue();
            map.put(key, value);
        }
        return map;
    }
}
