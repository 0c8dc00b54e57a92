/*
 * Realm-stored game record keyed by gameId, with Gson-exposed fields; the companion query returns
 * every stored game with the playable ones listed first.
 */
package com.taldeno.plcademo.storage

import com.google.gson.annotations.Expose
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import io.realm.annotations.PrimaryKey

open class Game : RealmObject() {

    @PrimaryKey
    @Expose var gameId: Long? = null

    @Expose var gameHexColor: String? = null
    @Expose var gameUrl: String? = null
    @Expose var name: String? = null
    @Expose var thumbnailUrl: String? = null
    @Expose var isPlayable: Boolean = false
    @Expose var epochTimePlayableAt: Long? = null
    @Expose var prizeValue: Int? = null
    @Expose var prizeText: String? = null

    companion object {

        fun getAllSortedPlayable(realm: Realm): RealmResults<Game> {
            // Sorting the boolean descending puts true before false; games that share a value have
            // no defined order among themselves.
            return realm.where(Game::class.java).findAllSorted("isPlayable", Sort.DESCENDING)
        }

    }
}
