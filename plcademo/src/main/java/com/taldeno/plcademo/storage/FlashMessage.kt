/*
 * Defines a Realm-stored, Gson-mapped notification message keyed by flashMessageId, with a local
 * isSeen flag. Its companion reads every stored message and can clear them all in one write
 * transaction.
 */
package com.taldeno.plcademo.storage

import com.google.gson.annotations.Expose
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey

open class FlashMessage : RealmObject() {
    @PrimaryKey
    @Expose var flashMessageId: Int? = null

    @Expose var userID: String? = null

    @Expose var venueID: Int? = null

    @Expose var title: String? = null

    @Expose var message: String? = null

    @Expose var expiryTime: String? = null

    @Expose var timeCreatedAt: String? = null

    @Expose var isSeen: Boolean? = null

    /**
     * Starts every newly constructed message as unseen, so a parsed message stays false unless its
     * JSON sets isSeen.
     */
    init { isSeen = false }

    companion object {
        fun getAll(realm: Realm): RealmResults<FlashMessage> {
            return realm.where(FlashMessage::class.java).findAll()
        }

        /**
         * Opens its own transaction, so it must not be called while a transaction is already open
         * on this realm.
         */
        fun deleteAll(realm: Realm) {
            val results = getAll(realm)
            realm.beginTransaction()
            results.deleteAllFromRealm()
            realm.commitTransaction()
        }
    }
}
