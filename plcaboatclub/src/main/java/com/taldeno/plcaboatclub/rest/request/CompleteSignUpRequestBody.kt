/*
 * Carries the finish-sign-up fields, serialized under their property names.
 */
package com.taldeno.plcaboatclub.rest.request

class CompleteSignUpRequestBody(var venueId: Int, var verificationId: Int, var smsCode: String
                                , var pinCode: String, var deviceType: String) {
}
