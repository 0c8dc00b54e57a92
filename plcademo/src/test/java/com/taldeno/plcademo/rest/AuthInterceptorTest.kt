package com.taldeno.plcademo.rest

import com.taldeno.plcademo.App
import com.taldeno.plcademo.PeTestServer.freshInstall
import com.taldeno.plcademo.PeTestServer.server
import com.taldeno.plcademo.jobs.GetUserJob
import com.taldeno.plcademo.preferences.UserPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthInterceptorTest {

    /** Sends one profile request through the app's own job and service, as a job thread would. */
    private fun sentHeaders(): com.google.gson.JsonObject {
        val job = GetUserJob()
        App.netComponent.inject(job)
        runCatching { job.onRun() }
        return server.requests().last()
    }

    @Test
    fun everyRequestCarriesAcceptAndTheInstallIdAndTheTokenOnlyWhenStoredAndNoLoginIsPending() {
        freshInstall()
        UserPref.userId = "17-1001"
        UserPref.authToken = "token-17-1001"

        val signedIn = sentHeaders()
        assertEquals("Bearer token-17-1001", signedIn["Authorization"].asString)

        UserPref.loginScreen = true
        val loginPending = sentHeaders()
        assertTrue(loginPending["Authorization"].isJsonNull)

        UserPref.loginScreen = false
        UserPref.authToken = ""
        val noToken = sentHeaders()
        assertTrue(noToken["Authorization"].isJsonNull)

        val all = listOf(signedIn, loginPending, noToken)
        all.forEach { assertEquals("application/json", it["Accept"].asString) }
        assertEquals(1, all.map { it["AppInstallId"].asString }.toSet().size)
        assertTrue(signedIn["AppInstallId"].asString.isNotEmpty())
    }
}
