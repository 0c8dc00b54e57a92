/*
 * Holds the user's identity, point totals, tier levels and session flags as Kotpref properties,
 * each read from and written to shared preferences on access.
 */
package com.taldeno.plcademo.preferences

import com.chibatching.kotpref.KotprefModel

object UserPref : KotprefModel()
{

    var userId: String by stringPref()

    var playerAccountNum : String by stringPref()
    var cmsplayerId :String by stringPref()

    var firstName :String by stringPref()

    var lastName :String by stringPref()

    var totalPoints : Int by intPref()

    /**
     * The balance alone is stored as Float, unlike the other Int point counts.
     */
    var currentPointBalance : Float by floatPref()

    var pointsToQualify : Int by intPref()

    var nextTierPointLevel :Int by intPref()

    var tierLevel : Int by intPref()

    var tierLevelText : String by stringPref()

    var nextTierLevel : Int by intPref()

    var nextTierLevelText : String by stringPref()

    var isLoggedIn : Boolean by booleanPref(default = false)

    var authToken : String by stringPref()

    var verificationId :Int by intPref()

    var isSignedUp : Boolean by booleanPref( default = false )

    /**
     * The positional false is the default value, the same as the named form above.
     */
    var loginScreen : Boolean by booleanPref(false)

    var deviceWidth : Int by intPref()
}
