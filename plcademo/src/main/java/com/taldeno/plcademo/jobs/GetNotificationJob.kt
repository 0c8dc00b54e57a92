/*
 * Downloads the current user's flash messages and upserts each one into the default Realm, keyed
 * by flashMessageId. When the transaction block finishes writing, it posts a FlashMessageEvent.
 * The job queue runs it only with network available, and jobs in the "get-notification" group run
 * one at a time.
 */
package com.taldeno.plcademo.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcademo.events.FlashMessageEvent
import com.taldeno.plcademo.preferences.UserPref
import com.taldeno.plcademo.storage.FlashMessage
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

class GetNotificationJob() : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("get-notification")) {

    override fun onAdded() {

    }

    @Throws(Throwable::class)
    override fun onRun() {
        // The use block closes the Realm instance when onRun ends, whether it returns or throws.
        Realm.getDefaultInstance().use { realm ->
            val call = peService.getFlashMessages(UserPref.userId)
            val response = call.execute()
            val body = response.body()!!
            println(">>> myclub $body")
            println(body)
            // A non-successful HTTP status throws, so the job queue treats the run as failed and
            // nothing is written.
            if (!response.isSuccessful) throw Exception()
            realm.executeTransaction(object : Realm.Transaction {
                override fun execute(realm: Realm) {
                    for (notification in body.messages) {
                        println(">>> myclub $notification")
                        // Looks up any stored row with the same flashMessageId, so repeated runs
                        // update that row instead of adding a duplicate.
                        var rFlashMessage = realm.where(FlashMessage::class.java).equalTo("flashMessageId", notification.flashMessageId).findFirst()
                        if (rFlashMessage == null) rFlashMessage = realm.createObject(FlashMessage::class.java, notification.flashMessageId)!!
                        // Only non-null incoming fields overwrite stored values, so a field the
                        // server leaves null keeps its previous value.
                        if (notification.userID != null) rFlashMessage.userID = notification.userID
                        if (notification.venueID != null) rFlashMessage.venueID = notification.venueID
                        if (notification.title != null) rFlashMessage.title = notification.title
                        if (notification.message != null) rFlashMessage.message = notification.message
                        if (notification.expiryTime != null) rFlashMessage.expiryTime = notification.expiryTime
                        if (notification.timeCreatedAt != null) rFlashMessage.timeCreatedAt = notification.timeCreatedAt
                        if (notification.isSeen != null) rFlashMessage.isSeen = notification.isSeen


                        realm.copyToRealmOrUpdate(rFlashMessage)
                    }
                    // Posted once per run from inside the transaction block, after the loop, even
                    // when the message list is empty.
                    EventBus.getDefault().post(FlashMessageEvent())
                }
            })

        }
    }


    override fun onCancel(cancelReason: Int, throwable: Throwable?) {

    }
}
