/* Stand-in for Realm's RealmResults: a live list, read again after each commit, whose listeners hear of commits that change it. */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    final RealmQuery<E> query;
    final String sortField;
    final Sort order;
    private long version = -1;
    private List<E> rows;

    RealmResults(RealmQuery<E> query, String sortField, Sort order) {
        this.query = query;
        this.sortField = sortField;
        this.order = order;
    }

    synchronized List<E> rows() {
        if (version != Realm.version()) {
            rows = Realm.select(query, sortField, order);
            version = Realm.version();
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public RealmResults<E> sort(String field, Sort order) {
        return new RealmResults<>(query, field, order);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Realm.listen(this, listener);
    }

    public void removeAllChangeListeners() {
        Realm.unlisten(this);
    }

    public boolean deleteAllFromRealm() {
        return Realm.delete(query.type, rows());
    }
}
