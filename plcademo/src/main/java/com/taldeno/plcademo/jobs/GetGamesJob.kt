/*
 * Fetches the current user's games and upserts them into the Realm Game table by gameId, all in
 * one transaction. The get-games group keeps these jobs running one after another. An error
 * response throws, so the run is retried or cancelled under BaseJob's policy.
 */
package com.taldeno.plcademo.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcademo.preferences.UserPref
import com.taldeno.plcademo.storage.Game
import io.realm.Realm

class GetGamesJob : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("get-games")) {
    override fun onAdded() {
    }

    override fun onRun() {
        // 1. make the network request
        // 2. parse the response
        // 3. store the values in the DB
        Realm.getDefaultInstance().use { realm ->
            val response = peService.getGames(UserPref.userId).execute()
            val body = response.body()!!
            // Throwing, not returning, is what lets BaseJob's backoff retry apply.
            if (!response.isSuccessful) throw Exception()
            realm.executeTransaction {
                for (game in body.games) {
                    // Lookup-or-create on gameId keeps one row per game across fetches.
                    val rGame = it
                            .where(Game::class.java)
                            .equalTo("gameId", game.gameId)
                            .findFirst() ?: it.createObject(Game::class.java, game.gameId)
                    // Each optional field is copied only when present, so a value the server omits
                    // keeps its stored one.
                    if (game.thumbnailUrl != null) rGame.thumbnailUrl = game.thumbnailUrl
                    if (game.name!= null) rGame.name = game.name
                    if (game.prizeText != null) rGame.prizeText = game.prizeText
                    if (game.gameUrl!= null) rGame.gameUrl = game.gameUrl
                    if (game.gameHexColor != null) rGame.gameHexColor = game.gameHexColor
                    if (game.epochTimePlayableAt != null) rGame.epochTimePlayableAt = game.epochTimePlayableAt
                    // isPlayable is copied with no null check, unlike the fields above, so every
                    // fetch resets it to the server's value.
                    rGame.isPlayable = game.isPlayable
                    it.copyToRealmOrUpdate(rGame)
                }
            }
        }
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
    }
}
