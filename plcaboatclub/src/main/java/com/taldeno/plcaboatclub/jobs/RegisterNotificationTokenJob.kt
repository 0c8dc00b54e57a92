package com.taldeno.plcaboatclub.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcaboatclub.BuildConfig
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.rest.request.RegisterDeviceBody

/**
 * Medium priority, below the fetch jobs; the "register-device" group keeps registrations to one at
 * a time.
 */
class RegisterNotificationTokenJob constructor(private var deviceToken: String) : BaseJob(
        Params(BaseJob.JobPriority.MEDIUM).requireNetwork().groupBy("register-device")
) {

    override fun onAdded() {

    }

    override fun onRun() {
        // The device token is sent with the GCM device type and this app's venue.
        val response = peService
                .registerNotificationToken(
                        userId = UserPref.userId,
                        body = RegisterDeviceBody(
                                DeviceToken = deviceToken,
                                VenueId = BuildConfig.venueId
                        )
                )
                .execute()

        // Throwing lets the job queue handle the failed registration through its retry or cancel
        // path.
        if (!response.isSuccessful) {
            throw Throwable()
        }
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
        // NO-OP.
    }
}
