/* Stand-in for Realm's RealmQuery: equality filters over the in-memory store, with an optional sort. */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    final Class<E> type;
    final List<String> fields = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> type) {
        this.type = type;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        fields.add(field);
        values.add(value);
        return this;
    }

    public E findFirst() {
        List<E> found = Realm.select(this, null, null);
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, null);
    }

    /** The store answers at once, so the results are loaded when this returns. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public RealmResults<E> findAllSorted(String field, Sort order) {
        return new RealmResults<>(this, field, order);
    }
}
