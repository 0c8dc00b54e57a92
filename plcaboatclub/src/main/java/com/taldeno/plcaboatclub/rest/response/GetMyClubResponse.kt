package com.taldeno.plcaboatclub.rest.response

import com.google.gson.annotations.Expose
import com.taldeno.plcaboatclub.storage.Attractors

/**
 * Response for getMyClub (get all venue attractor information)
 */
class GetMyClubResponse {

    /**
     * The empty default stays when attractors is absent, so callers get an empty list rather than
     * null.
     */
    @Expose
    var attractors: List<Attractors> = ArrayList()
}
