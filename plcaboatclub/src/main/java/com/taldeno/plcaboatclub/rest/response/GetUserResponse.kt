package com.taldeno.plcaboatclub.rest.response

import com.google.gson.annotations.Expose
import com.taldeno.plcaboatclub.rest.model.User

/**
 * Used to get the response for a user
 */

class GetUserResponse {

    /**
     * Null when the body has no user key, so callers have to check it before they read it.
     */
    @Expose
    var user: User? = null
}
