package com.taldeno.plcaboatclub.jobs

import android.widget.Toast
import com.birbit.android.jobqueue.Params
import com.taldeno.plcaboatclub.activities.MainActivity
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.storage.Attractors
import io.realm.Realm

/**
 * Jobs in the "get-myclub" group run one at a time, so two refreshes never write attractors
 * concurrently; the job waits until the network is available.
 */
class GetMyClubJob constructor(val activity: MainActivity) : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("get-myclub")
) {

    override fun onAdded() {

    }

    /**
     * Runs on a job queue thread, so UI work has to be posted through the activity.
     */
    override fun onRun() {
        // use closes the Realm instance even when the job throws.
        Realm.getDefaultInstance().use { realm ->
            val call = peService.getMyClub(  userId = UserPref.userId
            )
            // Synchronous call; blocking is acceptable because onRun is already off the main
            // thread.
            val response = call.execute()

            // An unsuccessful response has no body, so report the failure first
            if (!response.isSuccessful) {
                // Toast must be shown on the UI thread; the throw below still runs immediately, so
                // the job fails without waiting for the toast.
                activity.runOnUiThread() {
                    Toast.makeText(
                            applicationContext,
                            "Internet not available , Please try again",
                            Toast.LENGTH_LONG
                    ).show()
                }
                // Throwing hands the failure to the job queue instead of leaving the stored
                // attractors half updated.
                throw Exception()
            }

            response.body()!!.let { result ->
                activity.runOnUiThread() {

                }

                // All attractors are written in one transaction, so a failure part way through
                // leaves none of them changed.
                realm.executeTransaction { r ->
                    result.attractors.forEach {

                        println(">>> myclub "+it)
                        // Reuses the row with the same mobileAttractorId, or creates it with that
                        // id as primary key, so repeated ids update one row rather than
                        // duplicating it.
                        val rAttractor =
                                r.where(Attractors::class.java).equalTo("mobileAttractorId", it.mobileAttractorId)
                                        .findFirst() ?: r.createObject(
                                        Attractors::class.java,
                                        it.mobileAttractorId
                                )
                        // Null fields in the response leave the stored value as it was, so a
                        // partial payload never blanks out existing data.
                        it.thumbnailS3Key?.let { s -> rAttractor.thumbnailS3Key = s}
                        it.displayText?.let { s -> rAttractor.displayText = s}
                        it.externalLinkUrl?.let { s -> rAttractor.externalLinkUrl = s}
                        it.fullscreenS3Key?.let { s -> rAttractor.fullscreenS3Key = s}
                        it.timeCreatedAt?.let { s -> rAttractor.timeCreatedAt = s}
                        it.isTop?.let { s -> rAttractor.isTop = s}
                        it.venueID?.let { s -> rAttractor.venueID = s}
                        r.copyToRealmOrUpdate(rAttractor)
                    }
                }
            }
        }
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
        // NO-OP.
    }
}
