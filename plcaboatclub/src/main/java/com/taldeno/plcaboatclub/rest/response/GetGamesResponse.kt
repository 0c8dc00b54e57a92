package com.taldeno.plcaboatclub.rest.response

import com.google.gson.annotations.Expose
import com.taldeno.plcaboatclub.storage.Game

/**
 * Used to get the response for games
 */
class GetGamesResponse {

    /**
     * The empty default stays when games is absent from the body, so callers get an empty list.
     */
    @Expose
    var games: List<Game> = ArrayList()
}
