package com.taldeno.plcademo.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcademo.events.CheckGeofenceEvent
import com.taldeno.plcademo.rest.request.LatLongBody
import org.greenrobot.eventbus.EventBus

/**
 * Shares the "register-location" group with GetGeofencesJob, so the two run one after another,
 * never at the same time.
 */
class CheckCurrentGeofenceJob(longitude: Double?, latitude: Double?) : BaseJob(Params(BaseJob.JobPriority.HIGH).requireNetwork().groupBy("register-location")) {
    private var event: CheckGeofenceEvent? = null
    private val body = LatLongBody()

    init {
        body.longitude = longitude
        body.latitude = latitude
    }

    /**
     * The event is built when the job is queued; onRun relies on it being non-null.
     */
    override fun onAdded() {
        event = CheckGeofenceEvent()
    }

    /**
     * The event is always posted, even on failure, with wasSuccessful left unset; only the first
     * geofence name is taken, and none when the point lies in no geofence.
     */
    override fun onRun() {
        val response = peService.searchGeofences(body).execute()
        if (response.isSuccessful) {
            event!!.wasSuccessful = true
            event!!.geofenceText = response.body()!!.geofences.firstOrNull()?.name
        }
        EventBus.getDefault().post(event)
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
    }
}
