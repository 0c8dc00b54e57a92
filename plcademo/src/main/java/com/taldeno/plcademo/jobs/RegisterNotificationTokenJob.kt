package com.taldeno.plcademo.jobs

import com.birbit.android.jobqueue.Params
import com.taldeno.plcademo.BuildConfig
import com.taldeno.plcademo.preferences.UserPref
import com.taldeno.plcademo.rest.request.RegisterDeviceBody

/**
 * The "register-device" group serializes token registrations.
 */
class RegisterNotificationTokenJob(private var deviceToken: String) : BaseJob(Params(BaseJob.JobPriority.MEDIUM).requireNetwork().groupBy("register-device")) {

    override fun onAdded() {

    }

    @Throws(Throwable::class)
    override fun onRun() {
        // The token is sent with the GCM device type and this app's venue. A non-success response throws, so the
        // job fails.
        val call = peService.registerNotificationToken(UserPref.userId, RegisterDeviceBody(
                DeviceToken = deviceToken,
                VenueId = BuildConfig.venueId
        ))
        val response = call.execute()
        if (!response.isSuccessful) throw Throwable()
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {

    }
}
