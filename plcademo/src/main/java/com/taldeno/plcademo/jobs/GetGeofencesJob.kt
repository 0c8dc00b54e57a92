/*
 * Downloads all geofences and upserts them into Realm by name along with their coordinates. The
 * job shares the register-location group with the geofence-check job, so the two never run at the
 * same time. An error response ends the run without any retry or change.
 */
package com.taldeno.plcademo.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcademo.storage.Geofence
import io.realm.Realm

class GetGeofencesJob : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("register-location")) {
    override fun onAdded() {
    }

    override fun onRun() {
        // 1. make the network request
        // 2. parse the response
        // 3. store the values in the DB

        System.out.println("ZZ get geofences run")



        val response = peService.getGeofences().execute()
        // Returning instead of throwing counts as a finished job, so BaseJob's retry policy never
        // runs for an error response.
        if (!response.isSuccessful) return

        System.out.println("ZZ got geofences.. body " + response.body())

        System.out.println("ZZ got geofences.. body geofnces size " + response.body()!!.geofences.size)


        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                val body = response.body()
                for (geofence in body!!.geofences) {
                    // One name is swapped for a fixed replacement before the lookup, so that
                    // geofence is stored and matched under the replacement.
                    if (geofence.name == "Ze Offize"){
                        geofence.name = "The Strand Hotel"
                    }
                    // Name is the key: a row with the same name is updated, otherwise one is
                    // created with the name as primary key.
                    val rGeofence = it
                            .where(Geofence::class.java)
                            .equalTo("name", geofence.name)
                            .findFirst() ?: it.createObject(Geofence::class.java, geofence.name)
                    if (geofence.location!= null){
                        // location is read as longitude at index 0 and latitude at index 1; a
                        // geofence without a location keeps any coordinates already stored.
                        rGeofence.longitude = geofence.location!![0]
                        rGeofence.latitude = geofence.location!![1]
                    }
                }
            }
        }
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
    }
}
