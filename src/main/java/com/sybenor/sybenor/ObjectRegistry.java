package com.sybenor.sybenor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A process-wide map from string keys to objects, guarded by locking on the map itself. Entries
 * are held until removed.
 */
public final class ObjectRegistry {

    private ObjectRegistry() { }

    private static final Map<String, Object> entries = new HashMap<>();

    /**
     * Register a new entry to the object registry and return its key id
     */
    @NonNull
    public static String register(@Nullable Object obj) {
        // A random UUID key makes collisions with existing entries practically impossible. put(),
        // by contrast, overwrites silently.
        String id = UUID.randomUUID().toString();
        synchronized (entries) {
            entries.put(id, obj);
        }
        return id;
    }

    public static void put(@NonNull String id, @Nullable Object obj) {
        synchronized (entries) {
            entries.put(id, obj);
        }
    }

    @Nullable
    public static Object get(@NonNull String id) {
        synchronized (entries) {
            // Null is returned both for an unknown id and for an entry registered with null.
            return entries.get(id);
        }
    }

    /**
     * Return the entry which was registered and removed from the registry
     */
    @Nullable
    public static Object remove(@NonNull String id) {
        synchronized (entries) {
            return entries.remove(id);
        }
    }
}
