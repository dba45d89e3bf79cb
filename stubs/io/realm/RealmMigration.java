// Stand-in for Realm's Java API (its native library has no desktop-JVM build): keeps objects in memory.
package io.realm;

/** Run by Realm.getInstance when a configuration's schema version is above the store's one. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
