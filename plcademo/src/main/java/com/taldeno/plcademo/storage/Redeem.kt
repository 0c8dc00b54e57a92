/*
 * Realm-stored reward record keyed by rewardId, with Gson-exposed fields; getAll returns every
 * stored reward unfiltered and unsorted.
 */
package com.taldeno.plcademo.storage

import com.google.gson.annotations.Expose
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey

open class Redeem: RealmObject() {

    @PrimaryKey
    @Expose var rewardId: Long? = null

    @Expose var imageUrl: String? = null
    @Expose var name: String? = null
    /**
     * Held as text, so arithmetic or numeric comparison needs parsing first.
     */
    @Expose var cost: String? = null

    companion object {
        fun getAll(realm: Realm): RealmResults<Redeem> {
            return realm.where(Redeem::class.java).findAll()
        }
    }
}
