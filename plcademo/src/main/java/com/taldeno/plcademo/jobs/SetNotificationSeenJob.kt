/*
 * Tells the server that one flash message was seen by the current user, needing network and
 * sharing the "register-device" group.
 */
package com.taldeno.plcademo.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcademo.preferences.UserPref

class SetNotificationSeenJob(private var flashMessageId: Int) : BaseJob(Params(BaseJob.JobPriority.MEDIUM).requireNetwork().groupBy("register-device")) {

    override fun onAdded() {

    }

    @Throws(Throwable::class)
    override fun onRun() {
        val call = peService.setFlashMessageSeen(UserPref.userId, flashMessageId)
        val response = call.execute()
        // A non-successful status throws, marking the run as failed.
        if (!response.isSuccessful) throw Throwable()
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {

    }
}
