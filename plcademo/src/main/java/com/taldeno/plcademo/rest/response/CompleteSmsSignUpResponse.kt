/*
 * Holds the JSON body Gson fills when SMS sign-up completes: the auth token, the verification id
 * and the user. Each field stays null when its key is absent.
 */
package com.taldeno.plcademo.rest.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taldeno.plcademo.rest.model.User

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
