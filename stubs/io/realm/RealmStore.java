// Stand-in for Realm's Java API (its native library has no desktop-JVM build): keeps objects in memory.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

/**
 * The objects of one configuration name, shared by all its Realm instances in the process. It
 * holds the model objects themselves, one list per class; fields are read by reflection.
 * A write lock (held from beginTransaction to commit/cancel) serialises writers as Realm does;
 * cancelTransaction restores which objects are stored, not field values changed meanwhile.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Info> INFO = new ConcurrentHashMap<>();

    /** Persisted fields of a model class, its link fields and its primary key. */
    private static final class Info {
        final Map<String, Field> fields = new LinkedHashMap<>();
        final List<Field> links = new ArrayList<>();
        Field primaryKey;
    }

    /** A registered change listener and the state it last saw. */
    private static final class Listener {
        final Object target;
        final RealmChangeListener<Object> listener;
        final Realm owner;
        /**
         * Looper.myLooper() is null on a thread without a Looper; such a listener is still
         * registered and then runs on whichever thread commits, whereas Realm refuses to add a
         * listener on such a thread with IllegalStateException.
         */
        final Looper looper = Looper.myLooper();
        final Thread thread = Thread.currentThread();
        Object seen;

        @SuppressWarnings("unchecked")
        Listener(Object target, RealmChangeListener<?> listener, Realm owner) {
            this.target = target;
            this.listener = (RealmChangeListener<Object>) listener;
            this.owner = owner;
        }
    }

    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private Map<Class<?>, List<Object>> saved;
    private long schemaVersion = -1;
    private volatile long version;

    /** Returns the store of the configuration's name, running its migration if the version rose. */
    static RealmStore open(RealmConfiguration c) {
        RealmStore s;
        synchronized (STORES) {
            s = STORES.get(c.name);
            if (s == null) {
                STORES.put(c.name, s = new RealmStore());
            }
        }
        synchronized (s) {
            if (s.schemaVersion < 0 || s.schemaVersion == c.schemaVersion) {
                s.schemaVersion = c.schemaVersion;
                return s;
            }
            if (c.schemaVersion < s.schemaVersion) {
                throw new IllegalArgumentException("Provided schema version " + c.schemaVersion
                        + " is less than last set version " + s.schemaVersion + ".");
            }
        }
        s.writeLock.lock();
        try {
            if (s.schemaVersion < c.schemaVersion && c.migration != null) {
                c.migration.migrate(new DynamicRealm(s), s.schemaVersion, c.schemaVersion);
            }
            s.schemaVersion = Math.max(s.schemaVersion, c.schemaVersion);
        } finally {
            s.writeLock.unlock();
        }
        return s;
    }

    /** Forgets all stores (a new application, as after a fresh install). */
    static void reset() {
        synchronized (STORES) {
            STORES.clear();
        }
    }

    long version() {
        return version;
    }

    // ---- transactions ----

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        writeLock.lock();
        synchronized (this) {
            saved = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
                saved.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
    }

    void commit() {
        checkWrite();
        try {
            synchronized (this) {
                // Unmanaged objects linked from stored ones are stored now, as Realm does when they are set.
                Map<Object, Object> memo = new IdentityHashMap<>();
                for (List<Object> rows : new ArrayList<>(tables.values())) {
                    for (Object o : new ArrayList<>(rows)) {
                        link(o, o, true, memo, false);
                    }
                }
                saved = null;
                version++;
            }
        } finally {
            writeLock.unlock();
        }
        notifyListeners();
    }

    void cancel() {
        checkWrite();
        synchronized (this) {
            Set<Object> before = Collections.newSetFromMap(new IdentityHashMap<>());
            for (List<Object> rows : saved.values()) {
                before.addAll(rows);
            }
            for (List<Object> rows : tables.values()) {
                for (Object o : rows) {
                    ((RealmObject) o).realmDeleted = !before.contains(o);
                }
            }
            for (Object o : before) {
                ((RealmObject) o).realmStore = this;
                ((RealmObject) o).realmDeleted = false;
            }
            tables.clear();
            tables.putAll(saved);
            saved = null;
            version++;
        }
        writeLock.unlock();
    }

    void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- objects ----

    synchronized List<Object> rows(Class<?> c) {
        List<Object> rows = tables.get(c);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    synchronized List<Object> rowsNamed(String simpleName) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
            if (e.getKey().getSimpleName().equals(simpleName)) {
                out.addAll(e.getValue());
            }
        }
        return out;
    }

    synchronized boolean isEmpty() {
        for (List<Object> rows : tables.values()) {
            if (!rows.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private Object find(Class<?> c, Object key) {
        Field pk = info(c).primaryKey;
        List<Object> rows = tables.get(c);
        if (rows != null) {
            for (Object o : rows) {
                if (same(get(o, pk), key)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** createObject: a new object from the no-argument constructor, with the primary key if given. */
    @SuppressWarnings("unchecked")
    synchronized <E> E create(Class<E> c, Object key, boolean withKey) {
        checkWrite();
        E o = (E) newInstance(c);
        if (withKey) {
            if (find(c, key) != null) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key);
            }
            Field pk = info(c).primaryKey;
            try {
                set(o, pk, value(pk, pk.getType(), key, false));
            } catch (JSONException e) {
                throw new IllegalArgumentException("Invalid primary key value " + key, e);
            }
        }
        return (E) adopt(o, false, new IdentityHashMap<>());
    }

    /** copyToRealm(OrUpdate) and insert(OrUpdate): stores a copy of the unmanaged objects of the graph. */
    @SuppressWarnings("unchecked")
    synchronized <E> E copyIn(E o, boolean update) {
        checkWrite();
        if (o == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        RealmObject r = (RealmObject) o;
        if (r.realmStore == this && r.realmDeleted) {
            throw new IllegalArgumentException("Only valid managed objects can be copied");
        }
        return (E) adopt(copy(o, this, new IdentityHashMap<>()), update, new IdentityHashMap<>());
    }

    /** Stores o, or merges it into the stored object with its primary key; returns the stored one. */
    private Object adopt(Object o, boolean update, Map<Object, Object> memo) {
        RealmObject r = (RealmObject) o;
        if (r.realmStore == this && !r.realmDeleted) {
            return o;
        }
        Object done = memo.get(o);
        if (done != null) {
            return done;
        }
        Class<?> c = o.getClass();
        Field pk = info(c).primaryKey;
        Object target = o;
        if (pk != null) {
            Object old = find(c, get(o, pk));
            if (old != null) {
                if (!update) {
                    throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + get(o, pk));
                }
                target = old;
            }
        }
        memo.put(o, target);
        if (target == o) {
            List<Object> rows = tables.get(c);
            if (rows == null) {
                tables.put(c, rows = new ArrayList<>());
            }
            rows.add(o);
            r.realmStore = this;
            r.realmDeleted = false;
            version++;
        }
        link(o, target, update, memo, target != o);
        return target;
    }

    /** Stores the objects o links to and sets the links (all fields if copyAll) on target. */
    @SuppressWarnings("unchecked")
    private void link(Object o, Object target, boolean update, Map<Object, Object> memo, boolean copyAll) {
        Info info = info(o.getClass());
        for (Field f : copyAll ? info.fields.values() : info.links) {
            Object v = get(o, f);
            if (v instanceof RealmObject) {
                v = adopt(v, update, memo);
            } else if (RealmList.class.isAssignableFrom(f.getType())) {
                List<Object> l = v != null && target == o ? (List<Object>) v : new RealmList<>();
                if (l != v && v != null) {
                    l.addAll((List<Object>) v);
                }
                for (int i = 0; i < l.size(); i++) {
                    if (l.get(i) instanceof RealmObject) {
                        l.set(i, adopt(l.get(i), update, memo));
                    }
                }
                v = l;
            }
            if (v != get(target, f)) {
                set(target, f, v);
            }
        }
    }

    /** A copy of o's graph; objects managed by keep (if not null) are linked, not copied. */
    static Object copy(Object o, RealmStore keep, Map<Object, Object> memo) {
        if (!(o instanceof RealmObject)) {
            return o;
        }
        RealmObject r = (RealmObject) o;
        if (keep != null && r.realmStore == keep && !r.realmDeleted) {
            return o;
        }
        Object c = memo.get(o);
        if (c != null) {
            return c;
        }
        c = newInstance(o.getClass());
        memo.put(o, c);
        for (Field f : info(o.getClass()).fields.values()) {
            Object v = get(o, f);
            if (v instanceof RealmList) {
                RealmList<Object> l = new RealmList<>();
                for (Object e : (List<?>) v) {
                    l.add(copy(e, keep, memo));
                }
                v = l;
            } else {
                v = copy(v, keep, memo);
            }
            set(c, f, v);
        }
        return c;
    }

    /** Deletes the given stored objects and removes links to them from the other stored objects. */
    synchronized void delete(Collection<?> objects) {
        checkWrite();
        Set<Object> dead = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object o : objects) {
            RealmObject r = (RealmObject) o;
            if (r.realmStore == this && !r.realmDeleted) {
                r.realmDeleted = true;
                dead.add(o);
            }
        }
        if (dead.isEmpty()) {
            return;
        }
        for (List<Object> rows : tables.values()) {
            rows.removeIf(dead::contains);
        }
        for (List<Object> rows : tables.values()) {
            for (Object o : rows) {
                for (Field f : info(o.getClass()).links) {
                    Object v = get(o, f);
                    if (v instanceof List) {
                        ((List<?>) v).removeIf(dead::contains);
                    } else if (dead.contains(v)) {
                        set(o, f, null);
                    }
                }
            }
        }
        version++;
    }

    // ---- JSON ----

    @SuppressWarnings("unchecked")
    synchronized <E> E fromJson(Class<E> c, JSONObject json, boolean update) {
        checkWrite();
        if (update && info(c).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + c);
        }
        try {
            return (E) json(c, json, update);
        } catch (JSONException | ClassCastException e) {
            throw new RealmException("Could not map Json", e);
        }
    }

    /**
     * Maps the JSON object's keys onto the fields of the same name; other fields keep their values.
     * Linked objects without a primary key are always created.
     */
    private Object json(Class<?> c, JSONObject j, boolean update) throws JSONException {
        Field pk = info(c).primaryKey;
        Object target = null;
        if (pk != null) {
            if (!j.has(pk.getName())) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field '" + pk.getName() + "'.");
            }
            Object key = value(pk, pk.getType(), j.get(pk.getName()), update);
            target = find(c, key);
            if (target != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key);
            }
        }
        boolean fresh = target == null;
        if (fresh) {
            target = newInstance(c);
        }
        for (Field f : info(c).fields.values()) {
            if (j.has(f.getName()) && (fresh || f != pk)) {
                set(target, f, value(f, f.getType(), j.get(f.getName()), update));
            }
        }
        return fresh ? adopt(target, false, new IdentityHashMap<>()) : target;
    }

    private Object value(Field f, Class<?> t, Object v, boolean update) throws JSONException {
        if (v == null || v == JSONObject.NULL) {
            if (t.isPrimitive()) {
                throw new IllegalArgumentException("Trying to set non-nullable field '" + f.getName() + "' to null.");
            }
            return null;
        }
        if (t == String.class) {
            return v.toString();
        }
        if (t == boolean.class || t == Boolean.class) {
            if (v instanceof Boolean) {
                return v;
            }
            if ("true".equalsIgnoreCase(v.toString()) || "false".equalsIgnoreCase(v.toString())) {
                return Boolean.valueOf(v.toString());
            }
            throw new JSONException("Value " + v + " at " + f.getName() + " cannot be converted to boolean");
        }
        if (RealmObject.class.isAssignableFrom(t)) {
            return json(t, (JSONObject) v, update);
        }
        if (t == RealmList.class) {
            Class<?> e = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
            JSONArray a = (JSONArray) v;
            RealmList<Object> list = new RealmList<>();
            for (int i = 0; i < a.length(); i++) {
                list.add(value(f, e, a.get(i), update));
            }
            return list;
        }
        if (t == Date.class) {
            String s = v.toString();
            if (s.startsWith("/Date(")) {
                s = s.substring(6, s.indexOf(')'));
            }
            return new Date(v instanceof Number ? ((Number) v).longValue() : Long.parseLong(s.trim()));
        }
        Number n;
        try {
            n = v instanceof Number ? (Number) v : Double.valueOf(v.toString().trim());
        } catch (NumberFormatException e) {
            throw new JSONException("Value " + v + " at " + f.getName() + " cannot be converted to a number");
        }
        if (t == int.class || t == Integer.class) {
            return n.intValue();
        } else if (t == long.class || t == Long.class) {
            return n.longValue();
        } else if (t == double.class || t == Double.class) {
            return n.doubleValue();
        } else if (t == float.class || t == Float.class) {
            return n.floatValue();
        } else if (t == short.class || t == Short.class) {
            return n.shortValue();
        } else if (t == byte.class || t == Byte.class) {
            return n.byteValue();
        }
        throw new IllegalArgumentException("Unsupported field type " + t + " of " + f.getName());
    }

    // ---- listeners ----

    void addListener(Object target, RealmChangeListener<?> listener, Realm owner) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        Listener l = new Listener(target, listener, owner);
        l.seen = fingerprint(target);
        synchronized (this) {
            listeners.add(l);
        }
    }

    synchronized void removeListeners(Object target, RealmChangeListener<?> listener) {
        listeners.removeIf(l -> l.target == target && (listener == null || l.listener == listener));
    }

    synchronized void removeListenersOf(Realm owner) {
        listeners.removeIf(l -> l.owner == owner);
    }

    /** What a listener compares to tell a change: the rows and their field values. */
    private static Object fingerprint(Object target) {
        if (target instanceof Realm) {
            return null;
        }
        if (target instanceof RealmResults) {
            List<Object> fp = new ArrayList<>();
            for (Object o : ((RealmResults<?>) target).rows()) {
                fp.add(System.identityHashCode(o));
                fp.add(state(o));
            }
            return fp;
        }
        return ((RealmObject) target).realmDeleted ? "deleted" : state(target);
    }

    private static List<Object> state(Object o) {
        List<Object> s = new ArrayList<>();
        for (Field f : info(o.getClass()).fields.values()) {
            Object v = get(o, f);
            s.add(v instanceof List ? new ArrayList<>((List<?>) v) : v);
        }
        return s;
    }

    /** After a commit: calls each listener whose target changed, on its thread's looper if another thread. */
    private void notifyListeners() {
        List<Listener> all;
        synchronized (this) {
            all = new ArrayList<>(listeners);
        }
        for (final Listener l : all) {
            if (!(l.target instanceof Realm)) {
                Object fp;
                try {
                    fp = fingerprint(l.target);
                } catch (IllegalStateException closed) {
                    continue;
                }
                if (fp.equals(l.seen)) {
                    continue;
                }
                l.seen = fp;
            }
            Runnable call = () -> {
                synchronized (RealmStore.this) {
                    if (!listeners.contains(l)) {
                        return;
                    }
                }
                l.listener.onChange(l.target);
            };
            if (l.looper == null || l.thread == Thread.currentThread()) {
                call.run();
            } else {
                new Handler(l.looper).post(call);
            }
        }
    }

    // ---- reflection and values ----

    private static Info info(Class<?> c) {
        Info info = INFO.get(c);
        if (info == null) {
            info = new Info();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || f.isAnnotationPresent(Ignore.class) || info.fields.containsKey(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    info.fields.put(f.getName(), f);
                    if (RealmObject.class.isAssignableFrom(f.getType()) || RealmList.class.isAssignableFrom(f.getType())) {
                        info.links.add(f);
                    }
                    if (f.isAnnotationPresent(PrimaryKey.class)) {
                        info.primaryKey = f;
                    }
                }
            }
            INFO.put(c, info);
        }
        return info;
    }

    static Field primaryKey(Class<?> c) {
        return info(c).primaryKey;
    }

    static Field field(Class<?> c, String name) {
        Field f = info(c).fields.get(name);
        if (f == null) {
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + c.getSimpleName() + "'.");
        }
        return f;
    }

    static Object get(Object o, Field f) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read " + f, e);
        }
    }

    static void set(Object o, Field f, Object v) {
        try {
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot write " + f, e);
        }
    }

    static Object newInstance(Class<?> c) {
        try {
            java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + c.getName(), e);
        }
    }

    /** Values at a field path; a list met before the last name yields each element's values. */
    static List<Object> values(Object o, String path) {
        List<Object> cur = Collections.singletonList(o);
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object x : cur) {
                Object v = x == null ? null : get(x, field(x.getClass(), names[i]));
                if (v instanceof List && i < names.length - 1) {
                    next.addAll((List<?>) v);
                } else {
                    next.add(v);
                }
            }
            cur = next;
        }
        return cur;
    }

    static Object first(Object o, String path) {
        List<Object> v = values(o, path);
        return v.isEmpty() ? null : v.get(0);
    }

    static boolean same(Object a, Object b) {
        return a instanceof Number && b instanceof Number ? compare(a, b) == 0 : Objects.equals(a, b);
    }

    private static boolean integral(Object n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    /** Natural order with null first; numbers of any type compare by value. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return integral(a) && integral(b)
                    ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    /** max ('>'), min ('<'), sum ('+') or average ('a') of a numeric field, nulls skipped. */
    static Number sum(List<?> rows, String field) {
        boolean floating = false;
        double d = 0;
        long l = 0;
        for (Object o : rows) {
            Object v = first(o, field);
            if (v == null) {
                continue;
            }
            if (!(v instanceof Number)) {
                throw new IllegalArgumentException("Field '" + field + "' is not a number.");
            }
            Number x = (Number) v;
            floating |= !integral(x);
            d += x.doubleValue();
            l += x.longValue();
        }
        // The result type follows the values met, not the field type: a double field whose rows
        // are all null, or a query with no rows, gives Long 0 where Realm gives a Double, and a
        // non-numeric field throws only if some row holds a value.
        return floating ? (Number) d : (Number) l;
    }
}
