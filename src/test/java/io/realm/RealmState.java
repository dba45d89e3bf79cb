/*
 * Copies the contents of every RealmStore to a Gson JsonObject and back, using reflection to reach
 * RealmStore's private static STORES map and each store's private schemaVersion and tables fields.
 * save walks the map and writes each store's table lists as JSON trees keyed by class name.
 * restore reads the same shape back into the live map. Both methods hold the lock of the STORES
 * map so that no store is added or removed while they run.
 */
package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * For the start: the objects of the in-memory Realm stand-in kept between runs, as a phone keeps its database file
 * (with its settings). {store name: {"schemaVersion": n, "tables": {class: [object as JSON]}}}.
 */
public final class RealmState {

    private RealmState() {
    }

    /**
     * Each table is written under its class's binary name, so restore can load the class again
     * with Class.forName.
     */
    public static JsonObject save() throws Exception {
        Gson gson = new Gson();
        JsonObject all = new JsonObject();
        synchronized (stores()) {
            for (Map.Entry<String, RealmStore> s : stores().entrySet()) {
                JsonObject tables = new JsonObject();
                for (Map.Entry<Class<?>, List<Object>> t : tables(s.getValue()).entrySet()) {
                    tables.add(t.getKey().getName(), gson.toJsonTree(t.getValue()));
                }
                JsonObject store = new JsonObject();
                // The cast unboxes a Long, so schemaVersion must be declared long; an int field
                // would fail here with a ClassCastException.
                store.addProperty("schemaVersion", (long) field("schemaVersion").get(s.getValue()));
                store.add("tables", tables);
                all.add(s.getKey(), store);
            }
        }
        return all;
    }

    /** Puts the saved objects back, into the stores the app opened already or new ones. */
    public static void restore(JsonObject all) throws Exception {
        Gson gson = new Gson();
        synchronized (stores()) {
            for (Map.Entry<String, JsonElement> s : all.entrySet()) {
                RealmStore store = stores().get(s.getKey());
                // Only a store created here takes the saved schemaVersion; a store that is already
                // open keeps its own version.
                if (store == null) {
                    stores().put(s.getKey(), store = new RealmStore());
                    field("schemaVersion").set(store, s.getValue().getAsJsonObject().get("schemaVersion").getAsLong());
                }
                for (Map.Entry<String, JsonElement> t : s.getValue().getAsJsonObject().getAsJsonObject("tables").entrySet()) {
                    // A class name that no longer loads throws ClassNotFoundException and stops
                    // the restore partway through.
                    Class<?> type = Class.forName(t.getKey());
                    List<Object> rows = new ArrayList<>();
                    for (JsonElement o : (JsonArray) t.getValue()) {
                        Object row = gson.fromJson(o, type);
                        // Gson builds each row without going through a store, so the row is tied
                        // back to the store that now holds it.
                        if (row instanceof RealmObject) ((RealmObject) row).realmStore = store;
                        rows.add(row);
                    }
                    // The restored list replaces whatever the store held for this class, while
                    // classes absent from the JSON keep their current rows.
                    tables(store).put(type, rows);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, RealmStore> stores() throws Exception {
        Field f = RealmStore.class.getDeclaredField("STORES");
        f.setAccessible(true);
        return (Map<String, RealmStore>) f.get(null);
    }

    @SuppressWarnings("unchecked")
    private static Map<Class<?>, List<Object>> tables(RealmStore s) throws Exception {
        return (Map<Class<?>, List<Object>>) field("tables").get(s);
    }

    private static Field field(String name) throws Exception {
        Field f = RealmStore.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
