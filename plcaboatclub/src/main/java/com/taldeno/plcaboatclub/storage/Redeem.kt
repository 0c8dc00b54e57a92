package com.taldeno.plcaboatclub.storage

import com.google.gson.annotations.Expose
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey

open class Redeem : RealmObject() {
    @Expose
    @PrimaryKey
    var rewardId: Long? = null
    @Expose
    var name: String? = null
    @Expose
    var imageUrl: String? = null
    /**
     * The cost is stored as text, so it must be parsed before any numeric comparison.
     */
    @Expose
    var cost: String? = null

    companion object {
        /**
         * A helper to grab all the reward items to display to the user
         *
         * @param realm   the active Realm database
         * @return  a RealmResults object containing all the stored Redeem items
         */
        fun getAll(realm: Realm): RealmResults<Redeem> {
            // The results come back in no set order and update live while the Realm stays open.
            return realm.where(Redeem::class.java).findAll()
        }
    }
}
