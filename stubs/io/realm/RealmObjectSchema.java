// Stand-in for Realm's Java API (its native library has no desktop-JVM build): keeps objects in memory.
package io.realm;

/**
 * One class in a migration. Field changes have no effect (the Java model defines the fields);
 * transform runs the function over every stored object of the class (by simple class name).
 */
public class RealmObjectSchema {
    private final RealmStore store;
    private final String className;

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (Object o : store.rowsNamed(className)) {
            function.apply(new DynamicRealmObject(o));
        }
        return this;
    }
}
