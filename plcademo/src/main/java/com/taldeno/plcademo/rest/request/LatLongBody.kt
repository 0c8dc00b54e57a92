/*
 * Position report sent to the location and geofence search calls, where every field is nullable
 * and set after construction.
 */
package com.taldeno.plcademo.rest.request

class LatLongBody {

    var longitude: Double? = null

    var latitude: Double? = null

    var accuracy: Double? = null

    var signalTime: Long? = null

    var provider: String? = null
}
