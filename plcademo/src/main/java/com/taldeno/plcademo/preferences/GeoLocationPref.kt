/*
 * Declares an empty Kotpref-backed singleton that stores no preference properties.
 */
package com.taldeno.plcademo.preferences

import com.chibatching.kotpref.KotprefModel

object GeoLocationPref : KotprefModel()
{
}
