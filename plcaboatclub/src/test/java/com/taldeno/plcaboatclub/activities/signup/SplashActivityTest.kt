package com.taldeno.plcaboatclub.activities.signup

import com.taldeno.plcaboatclub.activities.MainActivity
import com.taldeno.plcaboatclub.preferences.UserPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun clearStore() {
        UserPref.clear()
    }

    private fun route(): android.content.Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun nothingStoredGoesToSignUp() {
        assertEquals(SignUpActivity::class.java.name, route().component!!.className)
    }

    @Test
    fun signedUpAndLoggedInGoesToMain() {
        UserPref.isSignedUp = true
        UserPref.isLoggedIn = true
        assertEquals(MainActivity::class.java.name, route().component!!.className)
    }

    @Test
    fun signedUpAndNotLoggedInGoesToPinInLoginMode() {
        UserPref.isSignedUp = true
        val next = route()
        assertEquals(PinActivity::class.java.name, next.component!!.className)
        assertTrue(next.hasExtra(SignUpActivity.SIGN_UP_MODE_KEY))
        assertFalse(next.getBooleanExtra(SignUpActivity.SIGN_UP_MODE_KEY, true))
    }
}
