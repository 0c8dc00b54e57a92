/*
 * Realm-stored offer record keyed by offerId, with Gson-exposed fields; getAll returns every
 * stored offer in Realm's own order.
 */
package com.taldeno.plcademo.storage

import com.google.gson.annotations.Expose
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey

open class Offers : RealmObject() {

    @PrimaryKey
    @Expose var offerId: Long? = null

    @Expose var displayText: String? = null
    @Expose var thumbnailImgUrl: String? = null
    @Expose var createdTime: Long? = null
    @Expose var expiryTime: Long? = null
    @Expose var expired: Boolean? = null

    companion object {

        fun getAll(realm: Realm): RealmResults<Offers> {
            // There is no filter on expired or expiryTime, so expired offers are returned too.
            return realm.where(Offers::class.java).findAll()
        }

    }

}
