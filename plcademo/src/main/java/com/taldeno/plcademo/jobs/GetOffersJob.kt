/*
 * Downloads the current user's offers and upserts each one into the default Realm, keyed by
 * offerId. It needs network to run, and jobs in the "get-offers" group run one at a time.
 */
package com.taldeno.plcademo.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcademo.preferences.UserPref
import com.taldeno.plcademo.storage.Offers
import io.realm.Realm

class GetOffersJob() : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("get-offers")) {

    override fun onAdded() {

    }

    @Throws(Throwable::class)
    override fun onRun() {
        Realm.getDefaultInstance().use { realm ->
            val call = peService.getOffers(UserPref.userId)
            val response = call.execute()
            val body = response.body()!!
            // A non-successful status throws before the transaction, so a failed request leaves
            // stored offers untouched.
            if (!response.isSuccessful) throw Exception()
            realm.executeTransaction(object : Realm.Transaction {
                override fun execute(realm: Realm) {
                    for (offer in body.offers) {
                        // An existing row is reused by offerId, and a missing one is created with
                        // offerId as its key.
                        var rOffer = realm.where(Offers::class.java).equalTo("offerId", offer.offerId).findFirst()
                        if (rOffer == null) rOffer = realm.createObject(Offers::class.java, offer.offerId)!!
                        // Null fields from the server are skipped, so they never erase stored
                        // data.
                        if (offer.thumbnailImgUrl != null) rOffer.thumbnailImgUrl = offer.thumbnailImgUrl
                        if (offer.displayText != null) rOffer.displayText = offer.displayText
                        if (offer.expired != null) rOffer.expired = offer.expired
                        if (offer.createdTime != null) rOffer.createdTime = offer.createdTime
                        if (offer.expiryTime != null) rOffer.expiryTime = offer.expiryTime
                        realm.copyToRealmOrUpdate(rOffer)
                    }
                }
            })

        }
    }


    override fun onCancel(cancelReason: Int, throwable: Throwable?) {

    }
}
