/*
 * Kotpref preference model that declares no stored values.
 */
package com.taldeno.plcaboatclub.preferences

import com.chibatching.kotpref.KotprefModel

object GeoLocationPref : KotprefModel()
