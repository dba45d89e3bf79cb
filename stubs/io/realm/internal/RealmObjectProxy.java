// Stand-in for Realm's Java API (its native library has no desktop-JVM build): keeps objects in memory.
package io.realm.internal;

/**
 * Interface of Realm's generated managed proxies. The in-memory store keeps the model objects
 * themselves, so no class implements it here; models only test for it in their constructors.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
