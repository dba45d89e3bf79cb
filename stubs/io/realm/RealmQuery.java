// Stand-in for Realm's Java API (its native library has no desktop-JVM build): keeps objects in memory.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.BiPredicate;
import java.util.function.IntPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * A query evaluated over the stored objects' fields by reflection. Conditions are ANDed unless
 * or() comes between them. A field name may be a path through linked objects ("fileBean.name");
 * through a list it matches if any element does.
 */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private String[] sortFields;
    private Sort[] sortOrders;

    /** A group of conditions: alternatives (split by or()) of ANDed conditions. */
    private static final class Group {
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<>());
        }

        Predicate<Object> predicate() {
            return o -> {
                for (List<Predicate<Object>> all : alternatives) {
                    boolean ok = true;
                    for (Predicate<Object> t : all) {
                        if (!t.test(o)) {
                            ok = false;
                            break;
                        }
                    }
                    if (ok) {
                        return true;
                    }
                }
                return false;
            };
        }

        List<Predicate<Object>> current() {
            return alternatives.get(alternatives.size() - 1);
        }
    }

    RealmQuery(Realm realm, Class<E> clazz, Supplier<List<E>> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        groups.push(new Group());
    }

    private RealmQuery<E> add(Predicate<Object> p) {
        realm.check();
        groups.peek().current().add(p);
        return this;
    }

    /** A condition on the value(s) at a field path. */
    private RealmQuery<E> cond(String field, Predicate<Object> test) {
        // The path is resolved only when a stored object is tested, so an unknown field throws
        // IllegalArgumentException when the query is evaluated, and never while the class has no
        // stored objects; Realm rejects an unknown field as soon as the condition is added.
        return add(o -> {
            for (Object v : RealmStore.values(o, field)) {
                if (test.test(v)) {
                    return true;
                }
            }
            return false;
        });
    }

    private static String fold(Object s, Case c) {
        return c == Case.INSENSITIVE ? s.toString().toLowerCase(Locale.ROOT) : s.toString();
    }

    private RealmQuery<E> text(String field, String value, Case c, BiPredicate<String, String> op) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null value required for field '" + field + "'.");
        }
        return cond(field, v -> v != null && op.test(fold(v, c), fold(value, c)));
    }

    private RealmQuery<E> cmp(String field, Object value, IntPredicate ok) {
        return cond(field, v -> v != null && ok.test(RealmStore.compare(v, value)));
    }

    /** For String, Integer, Long, Boolean, Double and Date values; numbers compare by value. */
    public RealmQuery<E> equalTo(String field, Object value) {
        return cond(field, v -> RealmStore.same(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, Object value) {
        return cond(field, v -> !RealmStore.same(v, value));
    }

    public RealmQuery<E> in(String field, Object[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return cond(field, v -> {
            for (Object x : values) {
                if (RealmStore.same(v, x)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String field, String value, Case c) {
        return text(field, value, c, String::contains);
    }

    /** A comparison for numbers (by value) and dates; null never matches. */
    public RealmQuery<E> greaterThan(String field, Object value) {
        return cmp(field, value, c -> c > 0);
    }

    public RealmQuery<E> isNull(String field) {
        return cond(field, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String field) {
        return cond(field, v -> v != null);
    }

    public RealmQuery<E> beginGroup() {
        realm.check();
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("endGroup() without beginGroup()");
        }
        Group g = groups.pop();
        groups.peek().current().add(g.predicate());
        return this;
    }

    public RealmQuery<E> or() {
        realm.check();
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String field, Sort order) {
        return sort(new String[]{field}, new Sort[]{order});
    }

    public RealmQuery<E> sort(String[] fields, Sort[] orders) {
        if (fields.length != orders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        sortFields = fields;
        sortOrders = orders;
        return this;
    }

    /** Sorts rows in place (stable) by the fields in turn; returns them. */
    static <T> List<T> sorted(List<T> rows, String[] fields, Sort[] orders) {
        if (fields != null) {
            rows.sort((a, b) -> {
                for (int i = 0; i < fields.length; i++) {
                    // A path through a list sorts by the first element's value, or by null for an
                    // empty list; Realm refuses a sort path that passes through a list field.
                    int c = RealmStore.compare(RealmStore.first(a, fields[i]), RealmStore.first(b, fields[i]));
                    if (c != 0) {
                        return orders[i] == Sort.DESCENDING ? -c : c;
                    }
                }
                return 0;
            });
        }
        return rows;
    }

    private Supplier<List<E>> evaluation() {
        realm.check();
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        Predicate<Object> p = groups.peek().predicate();
        String[] f = sortFields;
        Sort[] s = sortOrders;
        return () -> {
            List<E> out = new ArrayList<>();
            for (E e : source.get()) {
                if (p.test(e)) {
                    out.add(e);
                }
            }
            return sorted(out, f, s);
        };
    }

    /** Live results: evaluated again after each change of the store. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, evaluation());
    }

    public E findFirst() {
        List<E> rows = evaluation().get();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public Number sum(String field) {
        return RealmStore.sum(evaluation().get(), field);
    }
}
