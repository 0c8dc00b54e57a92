/*
 * Wraps the parsed redeems list, which stays empty rather than null when the key is missing.
 */
package com.taldeno.plcademo.rest.response

import com.google.gson.annotations.Expose
import com.taldeno.plcademo.storage.Redeem

class GetRewardsResponse {
    @Expose
    var redeems: List<Redeem> = ArrayList()
}
