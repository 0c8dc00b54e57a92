/*
 * Holds the user profile fields read from JSON, each mapped by @SerializedName and marked @Expose.
 * @Expose only matters when the Gson instance is built to exclude fields that lack it. Every
 * property is nullable and defaults to null, so a key missing from the reply stays null instead of
 * failing the parse.
 */
package com.taldeno.plcaboatclub.rest.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class User {

    @Expose
    @SerializedName("tierLevel")
    var tierLevel: Int? = null
    @Expose
    @SerializedName("tierLevelText")
    var tierLevelText: String? = null
    @Expose
    @SerializedName("pointsToQualify")
    var pointsToQualify: Int? = null
    @Expose
    @SerializedName("totalPoints")
    var totalPoints: Int? = null
    /**
     * Unlike the other point fields this is a Double, so a fractional balance survives parsing.
     */
    @Expose
    @SerializedName("currentPointBalance")
    var currentPointBalance: Double? = null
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
    @SerializedName("firstName")
    var firstName: String? = null
    @Expose
    @SerializedName("lastName")
    var lastName: String? = null
    @Expose
    @SerializedName("playerAccountNum")
    var playerAccountNum: String? = null
    @Expose
    @SerializedName("venueId")
    var venueId: Int? = null
    @Expose
    @SerializedName("cmsplayerId")
    var cmsplayerId: String? = null
    @Expose
    @SerializedName("userId")
    var userId: String? = null

}
