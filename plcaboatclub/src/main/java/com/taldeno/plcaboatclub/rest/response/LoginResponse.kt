package com.taldeno.plcaboatclub.rest.response

import com.google.gson.annotations.Expose
import com.taldeno.plcaboatclub.rest.model.User

/**
 * A class for a login response
 * @param user is the logged in user object
 */

class LoginResponse(
        @Expose
        var user: User? = null)
