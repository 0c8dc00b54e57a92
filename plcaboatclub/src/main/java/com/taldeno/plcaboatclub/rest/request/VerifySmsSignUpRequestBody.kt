/*
 * Holds the phone number, SMS code and venue posted to the SMS sign-up verification endpoint.
 */
package com.taldeno.plcaboatclub.rest.request

@SuppressWarnings("unused")
class VerifySmsSignUpRequestBody (var phoneNumber: String, var smsCode: String, var venueId: Int) {

}
