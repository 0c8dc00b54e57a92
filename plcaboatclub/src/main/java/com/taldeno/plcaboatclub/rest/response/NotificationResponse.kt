/*
 * Carries flash messages from a notification body; a missing messages key leaves an empty list.
 */
package com.taldeno.plcaboatclub.rest.response

import com.google.gson.annotations.Expose
import com.taldeno.plcaboatclub.storage.FlashMessage

class NotificationResponse {

    @Expose
    var messages: List<FlashMessage> = ArrayList()
}
