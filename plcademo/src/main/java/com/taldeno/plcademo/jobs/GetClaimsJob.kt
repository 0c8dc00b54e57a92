/*
 * Fetches the current user's claims and merges them into the Realm Claim table, keyed by claimId.
 * Jobs in the get-claims group run one at a time, and an error response throws so that BaseJob's
 * retry policy decides what happens next.
 */
package com.taldeno.plcademo.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcademo.preferences.UserPref
import com.taldeno.plcademo.storage.Claim
import io.realm.Realm

class GetClaimsJob : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("get-claims")) {
    override fun onAdded() {
    }

    override fun onRun() {
        // 1. make the network request
        // 2. parse the response
        // 3. store the values in the DB
        Realm.getDefaultInstance().use { realm ->
            val response = peService.getClaims(UserPref.userId).execute()
            val body = response.body()!!
            // Throwing marks this run as failed, which hands control to shouldReRunOnThrowable.
            if (!response.isSuccessful) throw Exception()
            // All claims are written in one transaction, so a throw partway through rolls back
            // every change from this run.
            realm.executeTransaction {
                for (claim in body.claims) {
                    // Reuses the stored row with the same claimId or creates one with that id as
                    // primary key, so repeated fetches update rows instead of duplicating them.
                    val rClaim = it
                            .where(Claim::class.java)
                            .equalTo("claimId", claim.claimId)
                            .findFirst() ?: it.createObject(Claim::class.java, claim.claimId)
                    // Only non-null values overwrite; for example, a claim arriving with a null
                    // reward keeps the reward stored earlier.
                    if (claim.collectType != null) rClaim.collectType = claim.collectType
                    if (claim.earnedThrough != null) rClaim.earnedThrough = claim.earnedThrough
                    if (claim.reward != null) rClaim.reward = claim.reward
                    if (claim.timeLeftToClaim != null) rClaim.timeLeftToClaim = claim.timeLeftToClaim
                    if (claim.isClaimed != null) rClaim.isClaimed = claim.isClaimed
                    it.copyToRealmOrUpdate(rClaim)
                }
            }
        }
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
    }
}
