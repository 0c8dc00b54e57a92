/*
 * Defines a Realm-stored and Gson-mapped attractor record keyed by mobileAttractorId. Its
 * companion queries either every stored row or only the rows not marked as top.
 */
package com.taldeno.plcademo.storage

import com.google.gson.annotations.Expose
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey

open class Attractors : RealmObject() {
    @PrimaryKey
    @Expose
    var mobileAttractorId: Long? = null

    @Expose
    var venueID: Int? = null

    @Expose
    var thumbnailS3Key: String? = null

    @Expose
    var fullscreenS3Key: String? = null

    @Expose
    var displayText: String? = null

    @Expose
    var externalLinkUrl: String? = null

    @Expose
    var isTop: Boolean? = null

    @Expose
    var timeCreatedAt: Long? = null

    companion object {
        /**
         * Runs a synchronous query, so its results are loaded by the time this returns.
         */
        fun getAll(realm: Realm): RealmResults<Attractors> {
            return realm.where(Attractors::class.java).findAll()
        }

        /**
         * Uses findAllAsync, so the results may be empty until the background load finishes and
         * listeners or a later read see the data. The equalTo false match skips rows whose isTop
         * is null as well as rows where it is true.
         */
        fun getNonTop(realm: Realm): RealmResults<Attractors> {
            return realm
                .where(Attractors::class.java)
                .equalTo("isTop", false)
                .findAllAsync()
        }
    }
}
