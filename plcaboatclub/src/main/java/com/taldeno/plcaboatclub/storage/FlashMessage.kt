package com.taldeno.plcaboatclub.storage

import com.google.gson.annotations.Expose
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey

/**
 * Is the Realm (database) object for flash notifications
 */

open class FlashMessage : RealmObject() {

    @PrimaryKey
    @Expose
    var flashMessageId: Int? = null

    @Expose
    var userID: String? = null

    @Expose
    var venueID: Int? = null

    @Expose
    var title: String? = null

    @Expose
    var message: String? = null

    @Expose
    var expiryTime: String? = null

    @Expose
    var timeCreatedAt: String? = null

    @Expose
    var isSeen: Boolean? = null

    /**
     * The init block runs for every new instance, including one Gson builds, so isSeen is false
     * when the JSON has no isSeen key.
     */
    init {
        // We initialize the message to be unseen
        this.isSeen = false
    }

    // Methods

    companion object {

        /**
         * used to get all flash messages
         * @param realm is the instance of the realm database
         */
        fun getAll(realm: Realm): RealmResults<FlashMessage> {
            return realm.where(FlashMessage::class.java).findAll()
        }

        /**
         * Used to delete all the messages in the database
         * @param realm is the instance of realm database
         */
        fun deleteAll(realm: Realm) {
            // The query runs outside the transaction, but it stays live, so it still covers any
            // rows added before the delete.
            val results = getAll(realm)
            // Realm throws on a write outside a transaction, so the delete has to sit between
            // begin and commit.
            realm.beginTransaction()
            results.deleteAllFromRealm()
            realm.commitTransaction()
        }
    }
}
