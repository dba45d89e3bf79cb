// Stand-in for Realm's Java API (its native library has no desktop-JVM build): keeps objects in memory.
package io.realm;

/** Called after a committed write transaction changed the observed Realm, results or object. */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
