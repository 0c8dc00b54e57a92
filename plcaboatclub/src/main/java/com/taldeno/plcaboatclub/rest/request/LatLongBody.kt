/*
 * Location payload whose fields are all nullable, so a partial fix can still be sent.
 */
package com.taldeno.plcaboatclub.rest.request

class LatLongBody {

    var latitude: Double? = null
    var longitude: Double? = null
    var accuracy: Double? = null
    var signalTime: Long? = null

    var provider: String? = null

}
