// Stand-in for Realm Java written for this project: the real native library can't load on a
// desktop JVM or under Robolectric.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters and sorts the rows of one class. Field names may be dotted paths through nested
 * objects, such as "contentPackage.slug". The query runs when findAll or findFirst is called.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return condition(field, value);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return condition(field, value);
    }

    /**
     * Orders by the field's Comparable values; nulls come last in either order.
     */
    public RealmQuery<E> sort(String field, Sort order) {
        Realm.checkPath(clazz, field);
        sortField = field;
        sortOrder = order;
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        synchronized (Realm.LOCK) {
            for (E row : Realm.rows(clazz)) {
                if (matches(row)) {
                    results.add(row);
                }
            }
            if (sortField != null) {
                final boolean descending = sortOrder == Sort.DESCENDING;
                results.sort((x, y) -> compare(Realm.readPath(x, sortField),
                        Realm.readPath(y, sortField), descending));
            }
        }
        return results;
    }

    /**
     * Returns the first matching row in sort order, or null.
     */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private RealmQuery<E> condition(String field, Object value) {
        Realm.checkPath(clazz, field);
        fields.add(field);
        values.add(value);
        return this;
    }

    private boolean matches(E row) {
        for (int i = 0; i < fields.size(); i++) {
            if (!same(Realm.readPath(row, fields.get(i)), values.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float
                    || b instanceof Double || b instanceof Float) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b, boolean descending) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? 1 : -1);
        }
        return descending ? ((Comparable) b).compareTo(a) : ((Comparable) a).compareTo(b);
    }
}
