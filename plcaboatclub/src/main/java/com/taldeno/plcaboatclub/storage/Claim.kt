/*
 * Stores claims in Realm, keyed by claimId, and reads them back ordered by time left to claim,
 * with the largest first.
 */
package com.taldeno.plcaboatclub.storage

import com.google.gson.annotations.Expose
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import io.realm.annotations.PrimaryKey

/**
 * Realm object used to get a list of claims
 */

open class Claim : RealmObject() {

    @Expose
    @PrimaryKey
    var claimId: Long? = null

    @Expose
    var collectType: String? = null

    @Expose
    var earnedThrough: String? = null

    @Expose
    var reward: String? = null

    @Expose
    var timeLeftToClaim: Long? = null

    @Expose
    var isClaimed: Boolean? = null


    companion object {

        fun getAllSorted(realm: Realm): RealmResults<Claim> {
            // The sort runs on the fetched results, so the returned results come in descending
            // timeLeftToClaim order; for example, a claim with 300 comes before one with 60.
            return realm.where(Claim::class.java).findAll()
                    .sort("timeLeftToClaim", Sort.DESCENDING)
        }

    }
}
