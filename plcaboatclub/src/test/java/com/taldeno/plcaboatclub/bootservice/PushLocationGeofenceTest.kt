package com.taldeno.plcaboatclub.bootservice

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import com.google.firebase.iid.FirebaseInstanceId
import com.karumi.dexter.DexterActivity
import com.taldeno.plcaboatclub.PeTestServer.calls
import com.taldeno.plcaboatclub.PeTestServer.idleFor
import com.taldeno.plcaboatclub.PeTestServer.logIn
import com.taldeno.plcaboatclub.PeTestServer.server
import com.taldeno.plcaboatclub.PeTestServer.waitFor
import com.taldeno.plcaboatclub.events.CheckGeofenceEvent
import com.taldeno.plcaboatclub.jobs.CheckCurrentGeofenceJob
import com.taldeno.plcaboatclub.jobs.GetGeofencesJob
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.storage.Geofence
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** Collects the geofence events that the jobs post. */
class GeofenceEvents {
    val seen = mutableListOf<CheckGeofenceEvent>()

    @Subscribe
    fun on(event: CheckGeofenceEvent) {
        synchronized(seen) { seen.add(event) }
    }
}

@RunWith(RobolectricTestRunner::class)
class PushLocationGeofenceTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /** Logs in, with the location permission granted before, or denied on Dexter's permission screen. */
    private fun mainWithPermission(granted: Boolean) {
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = logIn("25-2001", "token-25-2001", "2580")
        if (!granted) {
            val ask = shadowOf(main).nextStartedActivity
            assertEquals(DexterActivity::class.java.name, ask.component!!.className)
            val dexter = Robolectric.buildActivity(DexterActivity::class.java, ask).setup().get()
            val request = shadowOf(dexter).lastRequestedPermission
            dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        idleFor(100)
    }

    /** Fires the alarm that the app set, and starts the service that it names, as Android would. */
    private fun fireAlarmAndStartService(): org.robolectric.android.controller.ServiceController<GeolocationRegisterService> {
        alarms.nextScheduledAlarm!!.operation!!.send()
        val start = shadowOf(app).nextStartedService
        assertEquals(GeolocationRegisterService::class.java.name, start.component!!.className)
        return Robolectric.buildService(GeolocationRegisterService::class.java, start).create().startCommand(0, 1)
    }

    private fun fix(latitude: Double, longitude: Double) {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 12f
            time = 1766000000000
        })
        idleFor(100)
    }

    @Test
    fun mainRegistersThisInstallsPushToken() {
        logIn("25-2001", "token-25-2001", "2580")
        waitFor("the device") { server.devices().isNotEmpty() }
        val device = server.devices().single()
        assertEquals(FirebaseInstanceId.getInstance().token, device["DeviceToken"].asString)
        assertEquals("GCM", device["DeviceType"].asString)
        assertEquals(25, device["VenueId"].asInt)
        assertEquals("25-2001", device["userId"].asString)
    }

    @Test
    fun withThePermissionTheAlarmStartsTheServiceWhoseFixesReachTheServer() {
        mainWithPermission(granted = true)
        val service = fireAlarmAndStartService()
        fix(-33.8688, 151.2093)
        waitFor("the location") { server.locations().isNotEmpty() }
        val location = server.locations().single()
        assertEquals(-33.8688, location["latitude"].asDouble, 1e-9)
        assertEquals(151.2093, location["longitude"].asDouble, 1e-9)
        assertEquals(12.0, location["accuracy"].asDouble, 1e-9)
        assertEquals(1766000000000, location["signalTime"].asLong)
        assertEquals(LocationManager.GPS_PROVIDER, location["provider"].asString)

        service.destroy()
        val restart = shadowOf(alarms.nextScheduledAlarm!!.operation).savedIntent
        assertEquals(GeolocationRegisterService::class.java.name, restart.component!!.className)
    }

    @Test
    fun aDeniedPermissionStartsNoService() {
        mainWithPermission(granted = false)
        assertEquals(null, alarms.nextScheduledAlarm)
        assertEquals(null, shadowOf(app).nextStartedService)
    }

    @Test
    fun aFailedLocationPostIsRetriedThenCancelled() {
        mainWithPermission(granted = true)
        fireAlarmAndStartService()
        UserPref.authToken = "not-issued"
        fix(-33.85, 151.23)
        // BaseJob retries with a backoff from 3.5 s, and gives up after its third run
        waitFor("three tries", seconds = 40) { calls("/my-location").size == 3 }
        idleFor(1000)
        assertEquals(3, calls("/my-location").size)
        assertTrue(server.locations().isEmpty())
    }

    @Test
    fun geofencesAreStoredAndTheNearestIsReportedToMain() {
        val main = logIn("25-2001", "token-25-2001", "2580")
        main.jobManager.addJobInBackground(GetGeofencesJob())
        waitFor("the geofences") { Geofence.getAll(Realm.getDefaultInstance()).size == 3 }
        val marina = Realm.getDefaultInstance().where(Geofence::class.java).equalTo("name", "Marina").findFirst()!!
        assertEquals(151.23, marina.longitude, 1e-9)
        assertEquals(-33.85, marina.latitude, 1e-9)

        val events = GeofenceEvents()
        EventBus.getDefault().register(events)
        val out = ByteArrayOutputStream()
        val console = System.out
        System.setOut(PrintStream(out, true))
        try {
            main.jobManager.addJobInBackground(CheckCurrentGeofenceJob(151.2299, -33.8502))
            waitFor("the event") { synchronized(events.seen) { events.seen.size == 1 } }
            idleFor(100)
        } finally {
            System.setOut(console)
        }
        assertTrue(events.seen[0].isWasSuccessful)
        assertEquals("Marina", events.seen[0].geofenceText)
        assertTrue(out.toString().contains("ZZ geo Marina"))
        val sent = calls("/geo/search-geofences").single()["body"].asJsonObject
        assertEquals(-33.8502, sent["latitude"].asDouble, 1e-9)

        // a point in no geofence is reported without a name
        main.jobManager.addJobInBackground(CheckCurrentGeofenceJob(150.0, -34.0))
        waitFor("the event outside") { synchronized(events.seen) { events.seen.size == 2 } }
        assertTrue(events.seen[1].isWasSuccessful)
        assertEquals(null, events.seen[1].geofenceText)

        // a search the server refuses still posts its event, marked as failed
        main.jobManager.addJobInBackground(CheckCurrentGeofenceJob(null, null))
        waitFor("the failed event") { synchronized(events.seen) { events.seen.size == 3 } }
        assertFalse(events.seen[2].isWasSuccessful)
        EventBus.getDefault().unregister(events)
    }
}
