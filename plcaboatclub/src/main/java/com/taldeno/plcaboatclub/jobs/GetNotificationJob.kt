package com.taldeno.plcaboatclub.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcaboatclub.events.FlashMessageEvent
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.storage.FlashMessage
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

/**
 * Jobs in the "get-notification" group run one at a time and wait for the network.
 */
class GetNotificationJob constructor() : BaseJob(
        Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("get-notification")
) {

    override fun onAdded() {

    }

    override fun onRun() {


        Realm.getDefaultInstance().use { realm ->
            val call = peService.getFlashMessages(  userId = UserPref.userId
            )
            val response = call.execute()

            // The body is dereferenced before isSuccessful is checked, so an unsuccessful response
            // with no body throws a NullPointerException here, not the exception in the else
            // branch.
            response.body()!!.let { result ->

                println(">>> myclub "+result)

                println(result)
                if (response.isSuccessful) {
                    // Every message is upserted in a single transaction.
                    realm.executeTransaction { r ->
                        result.messages.forEach {

                            println(">>> myclub "+it)
                            // flashMessageId is the key: an existing message is updated in place,
                            // otherwise a new row is created with that id.
                            val rFlashMessage =
                                    r.where(FlashMessage::class.java).equalTo("flashMessageId", it.flashMessageId)
                                            .findFirst() ?: r.createObject(
                                            FlashMessage::class.java,
                                            it.flashMessageId
                                    )
                            // Only non-null fields overwrite what is stored; missing fields keep
                            // earlier values.
                            it.userID?.let { s -> rFlashMessage.userID = s}
                            it.venueID?.let { s -> rFlashMessage.venueID = s}
                            it.title?.let { s -> rFlashMessage.title = s}
                            it.message?.let { s -> rFlashMessage.message = s}
                            it.expiryTime?.let { s -> rFlashMessage.expiryTime = s}
                            it.timeCreatedAt?.let { s -> rFlashMessage.timeCreatedAt = s}
                            it.isSeen?.let { s -> rFlashMessage.isSeen = s}
                            r.copyToRealmOrUpdate(rFlashMessage)
                        }
                        // Posted inside the transaction, so subscribers may be notified before the
                        // commit finishes.
                        EventBus.getDefault().post(FlashMessageEvent())

                    }
                } else {
                    throw Exception()
                }
            }
        }
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
        // NO-OP.
    }
}
