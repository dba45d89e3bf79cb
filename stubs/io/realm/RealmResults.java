// Stand-in for Realm's Java API (its native library has no desktop-JVM build): keeps objects in memory.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

/**
 * Live, read-only results of a query: the query runs again whenever the store changed since the
 * last access. Iterators walk a snapshot, so deleting while iterating is safe.
 */
public class RealmResults<E> extends AbstractList<E> {
    final Realm realm;
    private final Class<E> clazz;
    private final Supplier<List<E>> query;
    private List<E> rows;
    private long seen;

    RealmResults(Realm realm, Class<E> clazz, Supplier<List<E>> query) {
        this.realm = realm;
        this.clazz = clazz;
        this.query = query;
    }

    List<E> rows() {
        realm.check();
        long v = realm.store.version();
        synchronized (this) {
            if (rows == null || v != seen) {
                rows = query.get();
                seen = v;
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, clazz, () -> new ArrayList<>(rows()));
    }

    public RealmResults<E> sort(String field, Sort order) {
        return sort(new String[]{field}, new Sort[]{order});
    }

    public RealmResults<E> sort(String[] fields, Sort[] orders) {
        realm.check();
        return new RealmResults<>(realm, clazz, () -> RealmQuery.sorted(new ArrayList<>(rows()), fields, orders));
    }

    public E last() {
        List<E> r = rows();
        if (r.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return r.get(r.size() - 1);
    }

    public boolean deleteAllFromRealm() {
        List<E> r = new ArrayList<>(rows());
        realm.store.delete(r);
        return !r.isEmpty();
    }

    public void deleteFromRealm(int location) {
        realm.store.delete(Collections.singletonList(rows().get(location)));
    }

    public Number sum(String field) {
        return RealmStore.sum(rows(), field);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.check();
        realm.store.addListener(this, listener, realm);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // A null listener removes every listener of these results, as removeAllChangeListeners
        // does; Realm throws IllegalArgumentException for a null listener.
        realm.store.removeListeners(this, listener);
    }

    public void removeAllChangeListeners() {
        realm.store.removeListeners(this, null);
    }
}
