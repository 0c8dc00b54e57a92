/*
 * Persists a numeric user id, current geofence and last name through Kotpref delegates.
 */
package com.taldeno.plcademo.preferences

import com.chibatching.kotpref.KotprefModel

object GeoPref : KotprefModel()
{

    var userId : Long by longPref()

    var currentGeofence : String by stringPref()

    var lastName : String by stringPref()
}
