/*
 * Gson maps the JSON keys authToken, verificationId and user onto these fields; any key missing
 * from the body leaves its field null.
 */
package com.taldeno.plcaboatclub.rest.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taldeno.plcaboatclub.rest.model.User

/**
 * Response for complete Sms sign up
 */

class CompleteSmsSignUpResponse {

    @SerializedName("authToken")
    @Expose
    var authToken: String? = null

    @SerializedName("verificationId")
    @Expose
    var verificationId: Int? = null

    @SerializedName("user")
    @Expose
    var user: User? = null
}
