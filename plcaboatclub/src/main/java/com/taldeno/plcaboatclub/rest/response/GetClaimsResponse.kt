package com.taldeno.plcaboatclub.rest.response

import com.google.gson.annotations.Expose
import com.taldeno.plcaboatclub.storage.Claim

/**
 * Used to get the response for Claims
 */
class GetClaimsResponse {

    /**
     * The empty list stays when the body has no claims key, so callers can iterate it without a
     * null check.
     */
    @Expose
    var claims: List<Claim> = ArrayList()
}
