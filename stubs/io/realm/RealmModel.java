// Stand-in for Realm's Java API (its native library has no desktop-JVM build): keeps objects in memory.
package io.realm;

/** Marker of model classes; all models here extend RealmObject. */
public interface RealmModel {
}
