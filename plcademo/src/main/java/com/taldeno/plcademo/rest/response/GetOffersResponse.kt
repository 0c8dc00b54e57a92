/*
 * Wraps the parsed offers list, which stays empty rather than null when the key is missing.
 */
package com.taldeno.plcademo.rest.response

import com.google.gson.annotations.Expose
import com.taldeno.plcademo.storage.Offers

class GetOffersResponse {
    @Expose
    var offers: List<Offers> = ArrayList()
}
