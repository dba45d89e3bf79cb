// Stand-in for Realm's Java API (its native library has no desktop-JVM build): keeps objects in memory.
package io.realm;

import java.util.ArrayList;

/**
 * A list field of a model. Unmanaged objects added to the list of a stored object are stored
 * (or merged by primary key) when the write transaction commits.
 */
public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
