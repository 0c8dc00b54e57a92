package com.taldeno.plcaboatclub.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.storage.Offers
import io.realm.Realm

/**
 * Jobs in the "get-offers" group run one at a time and wait for the network.
 */
class GetOffersJob constructor() : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("get-offers")) {

    override fun onAdded() {

    }

    override fun onRun() {
        Realm.getDefaultInstance().use { realm ->
            val call = peService.getOffers(  userId = UserPref.userId
            )
            val response = call.execute()

            // A missing body on a failed response throws a NullPointerException before the else
            // branch is reached.
            response.body()!!.let { result ->

                if (response.isSuccessful) {
                    // Offers are upserted together, so either all of them are written or none are.
                    realm.executeTransaction { r ->
                        result.offers.forEach {

                            // offerId is the key: the existing offer is updated, otherwise one is
                            // created with that id.
                            val rOffer =
                                    r.where(Offers::class.java).equalTo("offerId", it.offerId)
                                            .findFirst() ?: r.createObject(
                                            Offers::class.java,
                                            it.offerId
                                    )


                            // Null fields keep the stored values, so offers absent from the
                            // response, and omitted fields, stay unchanged.
                            it.thumbnailImgUrl?.let { s -> rOffer.thumbnailImgUrl = s}
                            it.displayText?.let { s -> rOffer.displayText = s}
                            it.expired?.let { s -> rOffer.expired = s}
                            it.createdTime?.let { s -> rOffer.createdTime = s}
                            it.expiryTime?.let { s -> rOffer.expiryTime = s}
                            r.copyToRealmOrUpdate(rOffer)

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
