/*
 * Login request body that carries only the password, since the user id travels in the path.
 */
package com.taldeno.plcademo.rest.request

class LoginBody(

        var password: String
)
