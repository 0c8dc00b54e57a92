/* Stand-in for Realm's RealmChangeListener: told, on its own thread's looper, that its results changed. */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
