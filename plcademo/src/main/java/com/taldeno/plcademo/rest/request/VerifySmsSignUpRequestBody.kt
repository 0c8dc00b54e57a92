/*
 * Body for the first sign-up step, in which phone number, SMS code and venue id are all required.
 */
package com.taldeno.plcademo.rest.request

class VerifySmsSignUpRequestBody(
        var phoneNumber: String,
        var smsCode: String,
        var venueId: Int
)
