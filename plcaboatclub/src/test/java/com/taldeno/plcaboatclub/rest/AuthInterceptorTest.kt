package com.taldeno.plcaboatclub.rest

import com.taldeno.plcaboatclub.App
import com.taldeno.plcaboatclub.PeTestServer.freshInstall
import com.taldeno.plcaboatclub.PeTestServer.server
import com.taldeno.plcaboatclub.jobs.GetUserJob
import com.taldeno.plcaboatclub.preferences.UserPref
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
        UserPref.userId = "25-2001"
        UserPref.authToken = "token-25-2001"

        val signedIn = sentHeaders()
        assertEquals("Bearer token-25-2001", signedIn["Authorization"].asString)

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
