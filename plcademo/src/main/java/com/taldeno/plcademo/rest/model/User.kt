/*
 * Holds a user's profile and loyalty figures as read from JSON, with each property bound to its
 * key by SerializedName. Every property is nullable and defaults to null, so a key missing from
 * the response leaves that property null. The no-argument constructor lets a reflective parser
 * create the object before filling its fields.
 */
package com.taldeno.plcademo.rest.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class User {

    /**
     * Expose only matters when Gson is built to exclude fields without it, and every field here
     * carries it, so all of them are still read.
     */
    @Expose
    @SerializedName("cmsplayerId")
    var cmsplayerId: String? = null
    @Expose
    @SerializedName("currentPointBalance")
    var currentPointBalance: Double? = null
    @Expose
    @SerializedName("firstName")
    var firstName: String? = null
    @Expose
    @SerializedName("lastName")
    var lastName: String? = null
    @Expose
    @SerializedName("nextTierLevel")
    var nextTierLevel: Int? = null
    @Expose
    @SerializedName("nextTierLevelText")
    var nextTierLevelText: String? = null
    @Expose
    @SerializedName("nextTierPointLevel")
    var nextTierPointLevel: Int? = null
    @Expose
    @SerializedName("playerAccountNum")
    var playerAccountNum: String? = null
    @Expose
    @SerializedName("pointsToQualify")
    var pointsToQualify: Int? = null
    @Expose
    @SerializedName("tierLevel")
    var tierLevel: Int? = null
    @Expose
    @SerializedName("tierLevelText")
    var tierLevelText: String? = null
    @Expose
    @SerializedName("totalPoints")
    var totalPoints: Int? = null
    @Expose
    @SerializedName("userId")
    var userId: String? = null
    @Expose
    @SerializedName("venueId")
    var venueId: Int? = null
}
