package com.taldeno.plcaboatclub.storage

import com.google.gson.annotations.Expose
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey

/**
 * The offerId is the primary key, so storing an offer with an existing id replaces that record.
 */
open class Offers : RealmObject() {

    @Expose
    @PrimaryKey
    var offerId: Long? = null
    @Expose
    var displayText: String? = null
    @Expose
    var thumbnailImgUrl: String? = null
    @Expose
    var expiryTime: Long? = null
    @Expose
    var createdTime: Long? = null
    @Expose
    var expired: Boolean? = null

    companion object {

        /**
         * Retrieves all the active and non active Offers to display to the user.
         *
         * @param realm  the active Realm database to query against
         * @return  a RealmResults object with all the existing Offers
         */
        fun getAll(realm: Realm): RealmResults<Offers> {
            // The query applies no filter on expired or expiryTime, so expired offers are included
            // and callers must check them.
            return realm.where(Offers::class.java).findAll()
        }
    }
}
