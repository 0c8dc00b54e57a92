/*
 * Carries the user returned by login, declared as a constructor property whose default is null.
 */
package com.taldeno.plcademo.rest.response

import com.google.gson.annotations.Expose
import com.taldeno.plcademo.rest.model.User

class LoginResponse(@Expose var user: User? = null)
