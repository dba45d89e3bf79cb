// Stand-in for Realm's Java API (its native library has no desktop-JVM build): keeps objects in memory.
package io.realm;

import java.util.Collections;

/**
 * Base of the models. An object is managed once a store holds it (the store keeps the object
 * itself), and invalid once deleted from it. Models must extend this class.
 */
public abstract class RealmObject implements RealmModel {
    /** The store holding this object, null while unmanaged; kept after deletion. */
    transient RealmStore realmStore;
    transient boolean realmDeleted;

    public final boolean isValid() {
        return isValid(this);
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return object != null && !((RealmObject) object).realmDeleted;
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return ((RealmObject) object).realmStore != null;
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        RealmObject o = (RealmObject) object;
        if (o.realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (o.realmDeleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm.");
        }
        o.realmStore.delete(Collections.singletonList(object));
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        addChangeListener((E) this, listener);
    }

    public static <E extends RealmModel> void addChangeListener(E object, RealmChangeListener<E> listener) {
        RealmStore store = ((RealmObject) object).realmStore;
        if (store == null) {
            throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        }
        store.addListener(object, listener, Realm.current(store));
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        if (realmStore != null) {
            realmStore.removeListeners(this, listener);
        }
    }

    public final void removeAllChangeListeners() {
        if (realmStore != null) {
            realmStore.removeListeners(this, null);
        }
    }
}
