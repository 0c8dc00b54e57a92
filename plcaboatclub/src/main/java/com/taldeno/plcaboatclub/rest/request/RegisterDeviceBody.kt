/*
 * Device registration payload; DeviceType defaults to "GCM", and with default Gson naming the
 * capitalized property names become the JSON keys.
 */
package com.taldeno.plcaboatclub.rest.request

@SuppressWarnings("unused")
class RegisterDeviceBody(var DeviceType:String = "GCM",var DeviceToken:String, var VenueId:Int) {

}
