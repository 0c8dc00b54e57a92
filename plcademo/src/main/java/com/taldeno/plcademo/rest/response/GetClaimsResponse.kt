/*
 * Wraps the parsed claims list, which stays empty rather than null when the key is missing.
 */
package com.taldeno.plcademo.rest.response

import com.google.gson.annotations.Expose
import com.taldeno.plcademo.storage.Claim

class GetClaimsResponse {
    @Expose
    var claims: List<Claim> = ArrayList()
}
