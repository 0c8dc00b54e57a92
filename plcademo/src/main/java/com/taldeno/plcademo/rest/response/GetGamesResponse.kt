/*
 * Wraps the parsed games list, which stays empty rather than null when the key is missing.
 */
package com.taldeno.plcademo.rest.response

import com.google.gson.annotations.Expose
import com.taldeno.plcademo.storage.Game

class GetGamesResponse {
    @Expose
    var games: List<Game> = ArrayList()
}
