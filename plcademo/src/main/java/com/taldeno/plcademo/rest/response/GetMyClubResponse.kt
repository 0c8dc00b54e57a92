/*
 * Wraps the parsed attractors list, which stays empty rather than null when the key is missing.
 */
package com.taldeno.plcademo.rest.response

import com.google.gson.annotations.Expose
import com.taldeno.plcademo.storage.Attractors

class GetMyClubResponse {
    @Expose
    var attractors: List<Attractors> = ArrayList()
}
