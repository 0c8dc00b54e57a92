package com.taldeno.plcaboatclub.rest.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Response for the verify sms pin API
 */

class VerifySmsSignUpResponseBody {

    /**
     * The userId is a String here, while verificationId is an Int, so each has to match its JSON
     * type.
     */
    @SerializedName("userId")
    @Expose
    var userId: String? = null

    @SerializedName("verificationId")
    @Expose
    var verificationId: Int? = null
}
