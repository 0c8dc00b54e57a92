/*
 * Wraps geofences read from the "geofences" key, defaulting to an empty list when that key is
 * missing.
 */
package com.taldeno.plcademo.rest.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taldeno.plcademo.storage.Geofence

class SearchGeofencesResponse {
    @Expose
    @SerializedName("geofences")
    var geofences: List<Geofence> = ArrayList()
}
