/* Stand-in for Realm's RealmObject: the base of every stored class. Stored objects are plain instances shared by all threads. */
package io.realm;

public abstract class RealmObject {
}
