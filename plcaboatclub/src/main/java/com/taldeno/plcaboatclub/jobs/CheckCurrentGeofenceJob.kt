/*
 * Sends a longitude/latitude pair to the geofence search endpoint and reports the result on the
 * default EventBus. The coordinates go into the request body at construction, onAdded creates the
 * event, and onRun fills and posts it.
 */
package com.taldeno.plcaboatclub.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcaboatclub.events.CheckGeofenceEvent
import com.taldeno.plcaboatclub.rest.request.LatLongBody
import org.greenrobot.eventbus.EventBus

class CheckCurrentGeofenceJob(longitude: Double?, latitude: Double?) : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("register-location")) {

    private var event: CheckGeofenceEvent? = null
    private val body = LatLongBody()

    init {
        body.longitude = longitude
        body.latitude = latitude
    }


    /**
     * onAdded runs when the job enters the queue, before any onRun, so the event already exists
     * when onRun uses it.
     */
    override fun onAdded() {
        event = CheckGeofenceEvent()
    }

    @Throws(Throwable::class)
    override fun onRun() {

        val call = peService.searchGeofences(body)
        val response = call.execute()

        // Only the name of the first returned geofence is reported, none when the list is empty.
        if (response.isSuccessful) {
            event!!.wasSuccessful = true
            event!!.geofenceText = response.body()!!.geofences.firstOrNull()?.name
        }

        // Posted even after an unsuccessful response, with wasSuccessful left unset, so
        // subscribers hear back either way.
        EventBus.getDefault().post(event)
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {

    }



}
