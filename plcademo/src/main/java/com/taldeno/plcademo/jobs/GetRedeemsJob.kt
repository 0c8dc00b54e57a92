/*
 * Downloads the current user's rewards and upserts each one into the default Realm as Redeem rows
 * keyed by rewardId, with network required and the "get-redeems" group running one job at a time.
 */
package com.taldeno.plcademo.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcademo.preferences.UserPref
import com.taldeno.plcademo.storage.Redeem
import io.realm.Realm

class GetRedeemsJob() : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("get-redeems")) {

    override fun onAdded() {

    }

    @Throws(Throwable::class)
    override fun onRun() {
        Realm.getDefaultInstance().use { realm ->
            val call = peService.getRewards(UserPref.userId)
            val response = call.execute()
            val body = response.body()!!
            // A non-successful status throws, so the transaction never runs.
            if (!response.isSuccessful) throw Exception()
            realm.executeTransaction(object : Realm.Transaction {
                override fun execute(realm: Realm) {
                    for (reward in body.redeems) {
                        // Reuses the row whose rewardId matches, or creates one under that key.
                        var rRedeem = realm.where(Redeem::class.java).equalTo("rewardId", reward.rewardId).findFirst()
                        if (rRedeem == null) rRedeem = realm.createObject(Redeem::class.java, reward.rewardId)!!
                        // Only non-null imageUrl, name and cost values replace stored ones.
                        if (reward.imageUrl != null) rRedeem.imageUrl = reward.imageUrl
                        if (reward.name != null) rRedeem.name = reward.name
                        if (reward.cost != null) rRedeem.cost = reward.cost
                        realm.copyToRealmOrUpdate(rRedeem)
                    }
                }
            })

        }
    }


    override fun onCancel(cancelReason: Int, throwable: Throwable?) {

    }
}
