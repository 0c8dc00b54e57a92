/*
 * Fetches the current user's profile and copies its fields into UserPref inside one bulk edit,
 * then posts a UserProfileEvent. If the response fails or lacks a user, it throws before the edit
 * starts.
 */
package com.taldeno.plcademo.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcademo.events.UserProfileEvent
import com.taldeno.plcademo.preferences.UserPref
import org.greenrobot.eventbus.EventBus

class GetUserJob() : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("get-user")) {

    override fun onAdded() {
    }


    @Throws(Throwable::class)
    override fun onRun() {
        val call = peService.getUserProfile(UserPref.userId)
        val response = call.execute()
        val body = response.body()!!
        // A successful response with no user object is treated as a failure as well.
        if (!response.isSuccessful || body.user == null) throw Exception()
        val user = body.user!!
        UserPref.beginBulkEdit()
        // Each field is asserted non-null, so one missing field throws and ends the loop of
        // assignments at that point.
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
        } catch (e: Exception){
            // Any exception cancels the bulk edit and is rethrown, so the job fails and
            // commitBulkEdit is skipped.
            UserPref.cancelBulkEdit()
            throw e
        }
        // Commit and the event happen only after every field was assigned.
        UserPref.commitBulkEdit()
        EventBus.getDefault().post(UserProfileEvent())
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {

    }
}
