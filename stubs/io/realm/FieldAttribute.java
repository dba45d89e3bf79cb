// Stand-in for Realm's Java API (its native library has no desktop-JVM build): keeps objects in memory.
package io.realm;

/** Attributes of a field added in a migration (recorded nowhere: fields are those of the Java classes). */
public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
