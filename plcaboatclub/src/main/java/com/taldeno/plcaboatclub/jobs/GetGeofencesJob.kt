/*
 * Fetches all geofences and stores each one in Realm as a Geofence keyed by name, with its
 * coordinates. An unsuccessful response just returns without throwing, so no retry is scheduled;
 * the job shares the register-location group with CheckCurrentGeofenceJob.
 */
package com.taldeno.plcaboatclub.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcaboatclub.rest.response.SearchGeofencesResponse
import com.taldeno.plcaboatclub.storage.Geofence
import io.realm.Realm
import retrofit2.Response

class GetGeofencesJob : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("register-location")) {

    override fun onAdded() {

    }

    @Throws(Throwable::class)
    override fun onRun() {
        println("ZZ get geofences run")
        val call = peService.getGeofences()
        val response: Response<SearchGeofencesResponse> = call.execute()

        if(!response.isSuccessful)
        {
            return
        }

        println("ZZ got geofences.. body "+ response.body()!!)

        println("ZZ got geofences.. body geofnces size "+ response.body()!!.geofences.size)

        Realm.getDefaultInstance().use { realm ->

            realm.executeTransaction({
                r: Realm ->
                for(g in response.body()!!.geofences)
                {
                    // The rename runs before the lookup, so both the primary key and any later
                    // match use the replacement name.
                    if(g.name == "Ze Offize")
                        g.name = "Sample Venue"

                    var rGeofence: Geofence? = r.where(Geofence::class.java).equalTo("name", g.name).findFirst()

                    if(rGeofence == null)
                        rGeofence = r.createObject(Geofence::class.java, g.name)

                    // location holds longitude at index 0 and latitude at index 1; when it is
                    // null, a found record keeps its old coordinates and a new one keeps the
                    // defaults.
                    if (g.location != null)
                    {
                        rGeofence!!.longitude = g.location!![0]
                        rGeofence.latitude = g.location!![1]
                    }
                }

            })
        }
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {

    }
}
