package com.taldeno.plcaboatclub.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.storage.Redeem
import io.realm.Realm

/**
 * Jobs in the "get-redeems" group run one at a time and wait for the network.
 */
class GetRedeemsJob constructor() : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("get-redeems")) {

    override fun onAdded() {

    }

    override fun onRun() {
        Realm.getDefaultInstance().use { realm ->
            val call = peService.getRewards(  userId = UserPref.userId
            )
            val response = call.execute()

            // As in the other jobs, an unsuccessful response with a null body fails here first.
            response.body()!!.let { result ->

                if (response.isSuccessful) {
                    // All rewards are written in one transaction.
                    realm.executeTransaction { r ->
                        result.redeems.forEach {

                            // rewardId is the key: an existing reward is updated, otherwise a new
                            // row is created with that id.
                            val rRedeem =
                                    r.where(Redeem::class.java).equalTo("rewardId", it.rewardId)
                                            .findFirst() ?: r.createObject(
                                            Redeem::class.java,
                                            it.rewardId
                                    )


                            // Only non-null fields overwrite stored values.
                            it.imageUrl?.let { s -> rRedeem.imageUrl = s}
                            it.name?.let { s -> rRedeem.name = s}
                            it.cost?.let { s -> rRedeem.cost = s}
                            r.copyToRealmOrUpdate(rRedeem)

                        }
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
