package com.taldeno.plcaboatclub.rest.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taldeno.plcaboatclub.storage.Geofence

/**
 * Class that is used to represent the response body for geofence search
 */

class SearchGeofencesResponse {

    /**
     * The SerializedName matches the property name, so renaming the property in Kotlin keeps the
     * JSON key geofences.
     */
    @SerializedName("geofences")
    @Expose
    var geofences: List<Geofence> = ArrayList()

}
