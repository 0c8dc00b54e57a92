/*
 * Queued network job that tells the server the stored user has seen one flash message.
 */
package com.taldeno.plcaboatclub.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcaboatclub.preferences.UserPref

class SetNotificationSeenJob(private val flashMessageId: Int) : BaseJob(Params(JobPriority.MEDIUM).requireNetwork().groupBy("register-device")) {

    override fun onAdded() {}

    override fun onRun() {
        val response = peService.setFlashMessageSeen(UserPref.userId, flashMessageId).execute()
        if (!response.isSuccessful) {
            // Throwing makes the job queue treat this run as failed.
            throw Throwable()
        }
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {}

}
