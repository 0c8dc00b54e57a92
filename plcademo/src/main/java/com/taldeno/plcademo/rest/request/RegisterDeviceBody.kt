/*
 * Body for registering a push token, where callers can omit DeviceType by naming the other two
 * arguments, as in RegisterDeviceBody(DeviceToken = t, VenueId = 3).
 */
package com.taldeno.plcademo.rest.request

class RegisterDeviceBody(
        var DeviceType: String = "GCM",
        var DeviceToken: String,
        var VenueId: Int
)
