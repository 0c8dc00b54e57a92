package com.taldeno.plcaboatclub.bootservice

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.SystemClock
import android.os.Bundle
import android.os.IBinder
import com.amplitude.api.Amplitude
import com.birbit.android.jobqueue.JobManager
import com.taldeno.plcaboatclub.App
import com.taldeno.plcaboatclub.jobs.RegisterMyLocationJob
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

/**
 * Started service that keeps a GPS listener feeding location jobs into the JobManager, and
 * schedules its own restart whenever it is destroyed or its task is removed.
 */
class GeolocationRegisterService : Service() {

    private var locationManager: LocationManager? = null
    private var minGeoUpdateMeterInterval: Float = 0.0f
    /**
     * With a zero metre interval, updates are throttled only by time: at most one GPS fix about
     * every 5000 ms.
     */
    private val minGeoUpdateTimeInterval: Long = TimeUnit.SECONDS.toMillis(5)

    @Inject
    lateinit var jobManager: JobManager

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        println("ZZ geo service onCreate called")
        // Must run before startGPS, because the listener reads the lateinit jobManager, which
        // throws if it has not been injected.
        App.activityComponent.inject(this)
        println("ZZ geo service onCreate post inject")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The LocationManager is looked up here, not in onCreate, so startGPS's !! relies on
        // onStartCommand having run first.
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        startGPS()
        Amplitude.getInstance().logEvent("onStartCommand")
        // START_STICKY asks the system to recreate the service after it is killed, and a recreated
        // service may be given a null intent.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        println("ZZ geo service onDestroy")
        // schedule a restart whenever the service gets destroyed
        restartGeoService()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        println("ZZ geo service onTaskRemoved")
        // here to handle if the user closed the app via the "recently opened" swipe off
        // just relaunch ourselves
        restartGeoService()
    }

    /**
     * Location permission is assumed to be granted already; nothing here checks it before
     * requesting updates.
     */
    @SuppressLint("MissingPermission")
    fun startGPS() {
        val locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                println("ZZ location changed... acc " + location.accuracy)
                val properties = JSONObject()
                // A JSONException only skips the analytics event; the location job below is still
                // queued.
                try {
                    properties.put("Accuracy", location.accuracy)
                    Amplitude.getInstance().logEvent("Location Changed", properties)
                } catch (exception: JSONException) {
                    // yeah do nothing
                }
                // Each fix becomes a background job, so delivery is left to the job queue and its
                // consumers rather than this callback.
                jobManager.addJobInBackground(RegisterMyLocationJob(location.longitude, location.latitude, location.accuracy.toDouble(), location.time, location.provider))
            }
            override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
                println("ZZ onStatusChanged")
                println("$provider $status")
            }
            override fun onProviderEnabled(provider: String) {
                println("ZZ onProviderEnabled")
            }
            override fun onProviderDisabled(provider: String) {
                println("ZZ onProviderDisabled")
            }
        }
        Criteria().setSpeedAccuracy(Criteria.ACCURACY_FINE)
        locationManager!!.requestLocationUpdates(LocationManager.GPS_PROVIDER, minGeoUpdateTimeInterval, minGeoUpdateMeterInterval, locationListener)
        Amplitude.getInstance().logEvent("GPS Listening")
    }

    fun restartGeoService() {
        // Targets this same service class, so the alarm later starts a fresh instance through
        // onStartCommand.
        val restartService = Intent(applicationContext, this.javaClass)
        // Request code 1 and FLAG_ONE_SHOT mean the PendingIntent can be sent only once.
        val restartServicePI = PendingIntent.getService(
                applicationContext, 1, restartService,
                PendingIntent.FLAG_ONE_SHOT)
        //Restart the service once it has been killed
        val alarmService = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // ELAPSED_REALTIME does not wake the device, so the alarm can be delivered late while the
        // device sleeps.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, restartServicePI)
    }
}
