/*
 * Defines a Realm-stored, Gson-mapped claim keyed by claimId. Its companion method returns every
 * claim ordered for display by timeLeftToClaim.
 */
package com.taldeno.plcademo.storage

import com.google.gson.annotations.Expose
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import io.realm.annotations.PrimaryKey

open class Claim : RealmObject() {
    @PrimaryKey
    @Expose var claimId: Long? = null

    @Expose var collectType: String? = null

    @Expose var earnedThrough: String? = null

    @Expose var reward: String? = null

    @Expose var timeLeftToClaim: Long? = null

    @Expose var isClaimed: Boolean? = null

    companion object {
        /**
         * Sorts the loaded results into a new RealmResults, with larger timeLeftToClaim values
         * first; for example, values 30, 90 and 60 come back as 90, 60, 30.
         */
        fun getAllSorted(realm: Realm): RealmResults<Claim> {
            return realm.where(Claim::class.java)
                    .findAll()
                    .sort("timeLeftToClaim", Sort.DESCENDING)
        }
    }
}
