/*
 * Holds the result of SMS sign-up verification, the verification id and user id; either can be
 * null.
 */
package com.taldeno.plcademo.rest.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VerifySmsSignUpResponseBody {
    @SerializedName("verificationId")
    @Expose
    var verificationId: Int? = null
    @SerializedName("userId")
    @Expose
    var userId: String? = null
}
