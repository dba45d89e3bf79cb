// Stand-in for Realm's Java API (its native library has no desktop-JVM build): keeps objects in memory.
package io.realm;

/** A stored object seen by name in a migration; reads and writes its fields by reflection. */
public class DynamicRealmObject {
    private final Object object;

    DynamicRealmObject(Object object) {
        this.object = object;
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        return (E) RealmStore.get(object, RealmStore.field(object.getClass(), fieldName));
    }

    public void setString(String fieldName, String value) {
        RealmStore.set(object, RealmStore.field(object.getClass(), fieldName), value);
    }
}
