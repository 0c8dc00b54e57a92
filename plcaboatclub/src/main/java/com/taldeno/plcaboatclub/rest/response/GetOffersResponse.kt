package com.taldeno.plcaboatclub.rest.response

import com.google.gson.annotations.Expose
import com.taldeno.plcaboatclub.storage.Offers

/**
 * Response for getting the offers
 */

class GetOffersResponse {

    /**
     * The empty default stays when the body has no offers key, so callers get an empty list.
     */
    @Expose
    var offers: List<Offers> = ArrayList()
}
