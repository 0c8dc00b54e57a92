/*
 * Wraps the password so it serializes as a field of a JSON object.
 */
package com.taldeno.plcaboatclub.rest.request

class LoginBody(var password: String) {

}
