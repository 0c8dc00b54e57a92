/*
 * Fetches the user's club attractors and merges them into the Realm Attractors table, keyed by
 * mobileAttractorId. The job holds the MainActivity passed in so it can show a Toast on the UI
 * thread when the response fails. It then throws so that BaseJob's retry policy runs. On success,
 * all rows are written in one transaction, and only non-null fields are copied.
 */
package com.taldeno.plcademo.jobs

import android.widget.Toast
import com.birbit.android.jobqueue.Params
import com.taldeno.plcademo.activities.MainActivity
import com.taldeno.plcademo.preferences.UserPref
import com.taldeno.plcademo.storage.Attractors
import io.realm.Realm

class GetMyClubJob(val activity: MainActivity) : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("get-myclub")) {
    override fun onAdded() {
    }

    override fun onRun() {
        // 1. make the network request
        // 2. parse the response
        // 3. store the values in the DB
        Realm.getDefaultInstance().use { realm ->
            val response = peService.getMyClub(UserPref.userId).execute()
            activity.runOnUiThread {
            }

            if (!response.isSuccessful) {
                // The job runs on a job queue worker thread, and a Toast must be shown on the main
                // thread, so it is posted through the activity.
                activity.runOnUiThread {
                    Toast.makeText(applicationContext, "Internet not available , Please try again", Toast.LENGTH_LONG).show()
                }

                // The throw comes after the Toast, so every failed attempt, retries included,
                // shows the message again.
                throw Exception()}
            val body = response.body()!!
            realm.executeTransaction {
                for (myclub in body.attractors) {
                    println(">>> myclub "+myclub)
                    // Lookup-or-create by mobileAttractorId keeps one row per attractor across
                    // fetches.
                    val rAttractor = it.where(Attractors::class.java)
                            .equalTo("mobileAttractorId", myclub.mobileAttractorId)
                            .findFirst() ?: it.createObject(Attractors::class.java, myclub.mobileAttractorId)
                    if (myclub.thumbnailS3Key!= null) rAttractor.thumbnailS3Key = myclub.thumbnailS3Key
                    if (myclub.displayText!= null) rAttractor.displayText = myclub.displayText
                    if (myclub.externalLinkUrl!= null) rAttractor.externalLinkUrl = myclub.externalLinkUrl
                    if (myclub.fullscreenS3Key!= null) rAttractor.fullscreenS3Key = myclub.fullscreenS3Key
                    if (myclub.timeCreatedAt!= null) rAttractor.timeCreatedAt = myclub.timeCreatedAt
                    // isTop and venueID use the same null guard, so an omitted value leaves the
                    // stored one in place.
                    if(myclub.isTop!= null)rAttractor.isTop = myclub.isTop
                    if(myclub.venueID!= null)rAttractor.venueID = myclub.venueID
                    it.copyToRealmOrUpdate(rAttractor)
                }
            }
        }
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
    }
}
