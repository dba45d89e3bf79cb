// Stand-in for Realm's Java API (its native library has no desktop-JVM build): keeps objects in memory.
package io.realm;

/** Case sensitivity of string conditions; INSENSITIVE compares lower-cased strings. */
public enum Case {
    SENSITIVE, INSENSITIVE
}
