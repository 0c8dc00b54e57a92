/*
 * Request body for finishing sign-up, where every field is a required non-null constructor
 * argument.
 */
package com.taldeno.plcademo.rest.request

class CompleteSignUpRequestBody(

        var venueId: Int,

        var verificationId: Int,

        var smsCode: String,

        var pinCode: String,

        var deviceType: String
)
