/*
 * Wraps parsed flash messages; the list stays empty rather than null when the key is missing.
 */
package com.taldeno.plcademo.rest.response

import com.google.gson.annotations.Expose
import com.taldeno.plcademo.storage.FlashMessage

class NotificationResponse {
    @Expose
    var messages: List<FlashMessage> = ArrayList()
}
