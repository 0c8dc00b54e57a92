package com.taldeno.plcaboatclub.rest.response

import com.google.gson.annotations.Expose
import com.taldeno.plcaboatclub.storage.Redeem

/**
 * Used to get the response for Rewards
 */

class GetRewardsResponse {
    /**
     * The JSON key is redeems, not rewards, because the property name is the key when there is no
     * SerializedName.
     */
    @Expose
    var redeems: List<Redeem> = ArrayList()
}
