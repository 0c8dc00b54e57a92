/*
 * Fetches the profile for UserPref.userId over the network, copies every field into UserPref as
 * one batched edit, then posts a UserProfileEvent. Failures are thrown out of onRun so the job
 * queue sees them.
 */
package com.taldeno.plcaboatclub.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcaboatclub.events.UserProfileEvent
import com.taldeno.plcaboatclub.preferences.UserPref
import org.greenrobot.eventbus.EventBus

/**
 * Jobs sharing the "get-user" group run one at a time in the queue.
 */
class GetUserJob constructor() : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("get-user")) {

    override fun onAdded() {

    }

    override fun onRun() {
        val call = peService.getUserProfile(UserPref.userId)
        val response = call.execute()

        response.body()!!.let { result ->
            if (response.isSuccessful == false || result.user == null) {
                throw Exception()
            } else {
                val user = result.user!!
                UserPref.beginBulkEdit()

                try {

                    UserPref.userId = user.userId!!
                    UserPref.playerAccountNum = user.playerAccountNum!!
                    UserPref.cmsplayerId = user.cmsplayerId!!
                    UserPref.firstName = user.firstName!!
                    UserPref.lastName = user.lastName!!
                    UserPref.totalPoints = user.totalPoints!!
                    UserPref.pointsToQualify = user.pointsToQualify!!
                    UserPref.nextTierPointLevel = user.nextTierPointLevel!!
                    UserPref.tierLevel = user.tierLevel!!
                    UserPref.tierLevelText = user.tierLevelText!!
                    UserPref.nextTierLevel = user.nextTierLevel!!
                    UserPref.nextTierLevelText = user.nextTierLevelText!!
                } catch (e: Exception) {
                    // Any null field throws from its !!, so the batch is dropped and no partial
                    // profile is saved.
                    UserPref.cancelBulkEdit()
                    throw e
                }

                UserPref.commitBulkEdit()
                // Posted only after the commit, so subscribers read the new values.
                EventBus.getDefault().post(UserProfileEvent())

            }
        }
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
        // NO-OP.
    }
}
