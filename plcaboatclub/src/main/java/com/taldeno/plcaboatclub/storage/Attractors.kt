package com.taldeno.plcaboatclub.storage

import com.google.gson.annotations.Expose
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey

/**
 * Is the Realm (database) object for venue attractors
 */
open class Attractors : RealmObject() {

    /**
     * Because this is the primary key, a second Attractors with the same mobileAttractorId is a
     * duplicate and cannot be inserted as a new row.
     */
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

    /**
     * This is a nullable Boolean, so an attractor with isTop null matches neither equalTo("isTop",
     * false) nor a query for true.
     */
    @Expose
    var isTop: Boolean? = null

    @Expose
    var timeCreatedAt: Long? = null

    // Methods

    companion object {

        /**
         * used to get all the attractors
         * @param realm is the instance of realm database
         */
        fun getAll(realm: Realm): RealmResults<Attractors> {
            return realm.where(Attractors::class.java).findAll()
        }

        /**
         * used to get all non top attractors
         * @param realm is the instance of realm database
         */
        fun getNonTop(realm: Realm): RealmResults<Attractors> {
            // findAllAsync returns results that start out empty and fill in later, so callers have
            // to wait for loading or add a change listener before reading them.
            return realm.where(Attractors::class.java).equalTo("isTop", false).findAllAsync()
        }
    }
}
