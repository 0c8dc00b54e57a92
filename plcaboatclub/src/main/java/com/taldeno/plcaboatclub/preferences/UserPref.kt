/*
 * Persists the user's account, points, tier and session state as Kotpref preferences that other
 * code reads, for example SetNotificationSeenJob sending userId.
 */
package com.taldeno.plcaboatclub.preferences

import com.chibatching.kotpref.KotprefModel

object UserPref : KotprefModel()
{

    /**
     * Stored as a string, unlike the long userId in GeoPref.
     */
    var userId by stringPref()
    var playerAccountNum by stringPref()
    var cmsplayerId by stringPref()
    var firstName by stringPref()
    var lastName by stringPref()
    var totalPoints by intPref()
    var currentPointBalance by floatPref()
    var pointsToQualify by intPref()
    var nextTierPointLevel by intPref()
    var tierLevel by intPref()
    var tierLevelText by stringPref()
    var nextTierLevel by intPref()
    var nextTierLevelText by stringPref()
    /**
     * These boolean flags read false until set.
     */
    var isLoggedIn by booleanPref(false)
    var authToken by stringPref()
    var verificationId by intPref()
    var isSignedUp by booleanPref(false)
    var loginScreen by booleanPref(false)
    var deviceWidth by intPref()

}
