/*
 * Downloads the current user's games and merges them into Realm Game records keyed by gameId.
 * onRun throws on an unsuccessful response so that BaseJob's retry policy applies, then updates or
 * creates every record inside one transaction.
 */
package com.taldeno.plcaboatclub.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.storage.Game
import io.realm.Realm

class GetGamesJob : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("get-games")) {

    override fun onAdded() {

    }

    @Throws(Throwable::class)
    override fun onRun() {
        // use closes this Realm instance when the block ends, including when it throws.
        Realm.getDefaultInstance().use { realm ->

            val call = peService.getGames(UserPref.userId)
            val response = call.execute()

            val responseBody = response.body()!!

            if (!response.isSuccessful) {
                throw Exception()
            }


            // All games are written in one transaction, so if any step throws, none of this batch
            // is committed.
            realm.executeTransaction({
                r: Realm ->
                for(game in responseBody.games)
                {

                    // An existing record is updated in place; otherwise a new one is created with
                    // gameId as its primary key.
                    var rGame: Game? = r.where(Game::class.java).equalTo("gameId", game.gameId).findFirst()

                    if(rGame == null)
                        rGame = r.createObject(Game::class.java, game.gameId)

                    // A null field leaves the stored value unchanged, so a partial response keeps
                    // older data; isPlayable is always overwritten.
                    if (game.thumbnailUrl != null) rGame!!.thumbnailUrl = game.thumbnailUrl
                    if (game.name != null) rGame!!.name = game.name
                    if (game.prizeText != null) rGame!!.prizeText = game.prizeText
                    if (game.gameUrl != null) rGame!!.gameUrl = game.gameUrl
                    if (game.gameHexColor != null) rGame!!.gameHexColor = game.gameHexColor
                    if (game.epochTimePlayableAt != null) rGame!!.epochTimePlayableAt = game.epochTimePlayableAt
                    rGame!!.isPlayable = game.isPlayable

                    r.copyToRealmOrUpdate(rGame)
                }
            })
        }
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {

    }

}
