package com.taldeno.plcaboatclub.storage

import com.google.gson.annotations.Expose
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import io.realm.annotations.PrimaryKey

/**
 * Only fields marked Expose are read or written by a Gson instance built to honor that annotation.
 */
open class Game : RealmObject() {

    @Expose
    @PrimaryKey
    var gameId: Long? = null
    @Expose
    var name: String? = null
    @Expose
    var isPlayable: Boolean = false
    @Expose
    var prizeValue: Int? = null
    @Expose
    var prizeText: String? = null
    @Expose
    var gameUrl: String? = null
    @Expose
    var gameHexColor: String? = null
    @Expose
    var thumbnailUrl: String? = null
    @Expose
    var epochTimePlayableAt: Long? = null

    companion object {

        /**
         * Pulls all games from the database, playable games first
         *
         * @param  realm    an active, open Realm database
         * @return  A RealmResults object containing all Game instances.
         */
        fun getAllSortedPlayable(realm: Realm): RealmResults<Game> {
            // Sorting on the boolean in descending order puts true before false, so playable games
            // come first; order within each group is not set by this query.
            return realm.where(Game::class.java).findAllSorted("isPlayable", Sort.DESCENDING)
        }
    }
}
