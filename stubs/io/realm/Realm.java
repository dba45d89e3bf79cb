// Stand-in for Realm's Java API (its native library has no desktop-JVM build): keeps objects in memory.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import io.realm.exceptions.RealmException;

/**
 * A Realm instance: one per thread and configuration name, reference counted by getInstance and
 * close. Its objects live in the configuration's in-memory RealmStore, shared by all instances.
 * Changes need a write transaction; listeners are called after each commit that changed what they
 * observe (at once on the committing thread, else posted to the listener's looper).
 * Realm.init with a new application forgets all stored objects (a fresh install).
 */
public class Realm implements Closeable {
    static volatile boolean initialized;
    private static Context initContext;
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    final RealmStore store;
    private final RealmConfiguration configuration;
    private final Map<String, Realm> cache;
    private int references = 1;
    private volatile boolean closed;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm(RealmConfiguration configuration, RealmStore store, Map<String, Realm> cache) {
        this.configuration = configuration;
        this.store = store;
        this.cache = cache;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != initContext) {
            initContext = app;
            RealmStore.reset();
            initialized = true;
        }
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        RealmStore store = RealmStore.open(configuration);
        Map<String, Realm> cache = INSTANCES.get();
        synchronized (cache) {
            Realm r = cache.get(configuration.name);
            if (r != null && r.store == store) {
                r.references++;
                return r;
            }
            r = new Realm(configuration, store, cache);
            cache.put(configuration.name, r);
            return r;
        }
    }

    /** The open instance of this thread for the store, or null. */
    static Realm current(RealmStore store) {
        Map<String, Realm> cache = INSTANCES.get();
        synchronized (cache) {
            for (Realm r : cache.values()) {
                if (r.store == store) {
                    return r;
                }
            }
        }
        return null;
    }

    void check() {
        // Only closing is checked. Using an instance from a thread other than the one that opened
        // it is not refused, unlike Realm, which throws IllegalStateException for access from an
        // incorrect thread.
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    @Override
    public void close() {
        // Closing from another thread is not refused either, whereas Realm throws
        // IllegalStateException when an instance is closed off its own thread.
        synchronized (cache) {
            if (closed || --references > 0) {
                return;
            }
            if (store.writeLock.isHeldByCurrentThread()) {
                store.cancel();
            }
            closed = true;
            cache.remove(configuration.name, this);
        }
        store.removeListenersOf(this);
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isEmpty() {
        check();
        return store.isEmpty();
    }

    // ---- transactions ----

    public boolean isInTransaction() {
        check();
        return store.writeLock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        check();
        store.begin();
    }

    public void commitTransaction() {
        check();
        store.commit();
    }

    public void cancelTransaction() {
        check();
        store.cancel();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /**
     * Runs the transaction at once on a Realm of this thread (on a new thread if this thread is
     * already in a transaction); the callback is posted to this thread's looper as Realm does.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        check();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final Looper looper = Looper.myLooper();
        Runnable work = () -> {
            Throwable failure = null;
            Realm realm = getInstance(configuration);
            try {
                realm.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                realm.close();
            }
            final Throwable error = failure;
            Runnable callback = () -> {
                if (error == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(error);
                } else {
                    throw new RealmException("Async transaction failed", error);
                }
            };
            if (looper != null) {
                new Handler(looper).post(callback);
            } else {
                // Without a looper the callback runs at once on the working thread. Realm instead
                // refuses an async transaction with callbacks on a thread that cannot deliver
                // them.
                callback.run();
            }
        };
        if (store.writeLock.isHeldByCurrentThread()) {
            new Thread(work, "RealmAsyncTransaction").start();
        } else {
            work.run();
        }
    }

    // ---- objects ----

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        check();
        return new RealmQuery<>(this, clazz, () -> (List<E>) (List<?>) store.rows(clazz));
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        check();
        if (RealmStore.primaryKey(clazz) != null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return store.create(clazz, null, false);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        check();
        if (RealmStore.primaryKey(clazz) == null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has no primary key defined, use 'createObject(Class<E>)' instead.");
        }
        return store.create(clazz, primaryKeyValue, true);
    }

    /** Stores a copy of the object (and of the unmanaged objects it links) and returns the stored one. */
    public <E extends RealmModel> E copyToRealm(E object) {
        check();
        return store.copyIn(object, false);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) {
            out.add(copyToRealm(o));
        }
        return out;
    }

    /** As copyToRealm, but an object whose primary key is stored already updates the stored one. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        check();
        if (object != null && RealmStore.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return store.copyIn(object, true);
    }

    public void insertOrUpdate(RealmModel object) {
        check();
        store.copyIn(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel o : objects) {
            insertOrUpdate(o);
        }
    }

    /** Unmanaged deep copies of stored objects. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        check();
        if (!RealmObject.isManaged(object) || !RealmObject.isValid(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return (E) RealmStore.copy(object, null, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) {
            out.add(copyFromRealm(o));
        }
        return out;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        check();
        store.checkWrite();
        store.delete(store.rows(clazz));
    }

    // ---- JSON: keys are mapped onto the model's fields of the same name ----

    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        check();
        return store.fromJson(clazz, json, true);
    }

    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, String json) {
        try {
            return createOrUpdateObjectFromJson(clazz, new JSONObject(json));
        } catch (JSONException e) {
            throw new RealmException("Could not create Json object from string", e);
        }
    }

    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, JSONArray json) {
        fromJson(clazz, json);
    }

    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, String json) {
        fromJson(clazz, json);
    }

    private void fromJson(Class<?> clazz, Object json) {
        check();
        if (json == null) {
            return;
        }
        try {
            JSONArray array = json instanceof JSONArray ? (JSONArray) json : new JSONArray((String) json);
            for (int i = 0; i < array.length(); i++) {
                store.fromJson(clazz, array.getJSONObject(i), true);
            }
        } catch (JSONException e) {
            throw new RealmException("Could not map Json", e);
        }
    }
}
