package com.taldeno.plcaboatclub.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.storage.Claim
import io.realm.Realm

/**
 * Upserts server claims into Realm, keyed by claimId.
 */
class GetClaimsJob : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("get-claims")) {


    override fun onAdded() {

    }

    @Throws(Throwable::class)
    override fun onRun() {
        Realm.getDefaultInstance().use { realm ->
            val call = peService.getClaims(UserPref.userId)
            val response = call.execute()
            val responseBody = response.body()!!

            // Throwing hands the failure to BaseJob's retry policy.
            if (!response.isSuccessful) {
                throw Exception()
            }

            // All claims are written in one transaction, so a failure part way commits none of
            // them.
            realm.executeTransaction({
                r: Realm ->
                for(claim in responseBody.claims)
                {
                    // Reuses the stored row when one exists and creates it with claimId as its key
                    // otherwise.
                    var rClaim: Claim? = r.where(Claim::class.java).equalTo("claimId", claim.claimId).findFirst()

                    if(rClaim == null)
                        rClaim = r.createObject(Claim::class.java, claim.claimId)

                    if (claim.collectType != null) rClaim!!.collectType = claim.collectType
                    // Null fields from the server leave the stored value as it was, so a partial
                    // payload never clears data.
                    if (claim.earnedThrough != null) rClaim!!.earnedThrough = claim.earnedThrough
                    if (claim.reward != null) rClaim!!.reward = claim.reward
                    if (claim.timeLeftToClaim != null) rClaim!!.timeLeftToClaim = claim.timeLeftToClaim
                    if (claim.isClaimed != null) rClaim!!.isClaimed = claim.isClaimed

                    r.copyToRealmOrUpdate(rClaim)
                }
            })
        }
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {

    }

}
