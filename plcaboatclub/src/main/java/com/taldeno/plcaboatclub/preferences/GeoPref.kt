/*
 * Persists a numeric user id, current geofence and last name as Kotpref preferences.
 */
package com.taldeno.plcaboatclub.preferences

import com.chibatching.kotpref.KotprefModel

object GeoPref : KotprefModel()
{

    var userId by longPref()
    var currentGeofence by stringPref()
    var lastName by stringPref()
}
