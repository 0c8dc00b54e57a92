/*
 * Wraps the user parsed from a response, which is null when the body carries no user key.
 */
package com.taldeno.plcademo.rest.response

import com.google.gson.annotations.Expose
import com.taldeno.plcademo.rest.model.User

class GetUserResponse {
    @Expose
    var user: User? = null
}
