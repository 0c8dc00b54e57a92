package com.taldeno.plcademo.activities.signup

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.taldeno.plcademo.PeTestServer.calls
import com.taldeno.plcademo.PeTestServer.freshInstall
import com.taldeno.plcademo.PeTestServer.idleFor
import com.taldeno.plcademo.PeTestServer.server
import com.taldeno.plcademo.PeTestServer.typePin
import com.taldeno.plcademo.PeTestServer.waitFor
import com.taldeno.plcademo.R
import com.taldeno.plcademo.activities.MainActivity
import com.taldeno.plcademo.preferences.UserPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignUpAndLoginTest {

    @Before
    fun fresh() {
        freshInstall()
    }

    /** Splash, then the screen that it starts. */
    private fun fromSplash(): android.app.Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
    }

    private fun started(activity: android.app.Activity): Intent? = shadowOf(activity).peekNextStartedActivity()

    @Test
    fun signUpWithTheSmsCodeThenAPinOpensMain() {
        val signUp = fromSplash() as SignUpActivity
        signUp.findViewById<EditText>(R.id.etSmsCode).setText("482913")
        signUp.findViewById<Button>(R.id.btnSignUp).performClick()
        waitFor("the PIN screen") { started(signUp) != null }
        val toPin = shadowOf(signUp).nextStartedActivity
        assertEquals(PinActivity::class.java.name, toPin.component!!.className)
        assertTrue(toPin.getBooleanExtra(SignUpActivity.SIGN_UP_MODE_KEY, false))
        assertEquals("482913", toPin.getStringExtra(SignUpActivity.SMS_CODE_KEY))
        assertEquals("17-1002", UserPref.userId)
        assertEquals(7001, UserPref.verificationId)

        val pin = Robolectric.buildActivity(PinActivity::class.java, toPin).setup().get()
        typePin(pin, "4321")
        waitFor("the main screen") { started(pin) != null }
        assertEquals(MainActivity::class.java.name, shadowOf(pin).nextStartedActivity.component!!.className)
        assertTrue(UserPref.isSignedUp)
        assertTrue(UserPref.authToken.isNotEmpty())
        assertEquals("ALEX", UserPref.firstName)
        assertEquals(2500f, UserPref.currentPointBalance)
        val finish = calls("/user/17-1002/finish-sms-signup").single()["body"].asJsonObject
        assertEquals("4321", finish["pinCode"].asString)
        assertEquals(17, finish["venueId"].asInt)
    }

    @Test
    fun aWrongSmsCodeShowsTheToastAfterAskingTheServer() {
        val signUp = fromSplash() as SignUpActivity
        signUp.findViewById<EditText>(R.id.etSmsCode).setText("000000")
        signUp.findViewById<Button>(R.id.btnSignUp).performClick()
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Incorrect SMS Code, Please try again" }
        val sent = calls("/user/verify-sms-signup").single()["body"].asJsonObject
        assertEquals("0491570156", sent["phoneNumber"].asString)
        assertEquals(17, sent["venueId"].asInt)
        assertEquals(null, started(signUp))
        assertFalse(UserPref.isSignedUp)
        // the field and the button are back for another code
        assertEquals(View.VISIBLE, signUp.findViewById<View>(R.id.etSmsCode).visibility)
        assertTrue(signUp.findViewById<Button>(R.id.btnSignUp).isEnabled)
        assertEquals(View.GONE, signUp.findViewById<View>(R.id.progressBar1).visibility)
    }

    @Test
    fun aRefusedSignUpShowsTheErrorAndTheClearedPadSendsAgain() {
        UserPref.userId = "17-1002"
        UserPref.verificationId = 7001
        val intent = Intent(RuntimeEnvironment.getApplication(), PinActivity::class.java)
                .putExtra(SignUpActivity.SIGN_UP_MODE_KEY, true).putExtra(SignUpActivity.SMS_CODE_KEY, "111111")
        val pin = Robolectric.buildActivity(PinActivity::class.java, intent).setup().get()
        typePin(pin, "4321")
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Error... Could not sign up" }
        typePin(pin, "4321")
        waitFor("the second request") { calls("/user/17-1002/finish-sms-signup").size == 2 }
        assertEquals(null, started(pin))
    }

    private fun signedUpUser() {
        UserPref.isSignedUp = true
        UserPref.userId = "17-1001"
        UserPref.authToken = "token-17-1001"
    }

    @Test
    fun logInWithThePinOpensMain() {
        signedUpUser()
        val pin = fromSplash() as PinActivity
        typePin(pin, "1234")
        waitFor("the main screen") { started(pin) != null }
        assertEquals(MainActivity::class.java.name, shadowOf(pin).nextStartedActivity.component!!.className)
        assertEquals("jordan", UserPref.firstName)
        assertEquals("Gold", UserPref.tierLevelText)
        assertEquals(21500, UserPref.totalPoints)
        assertFalse(UserPref.loginScreen)
    }

    @Test
    fun offlineThePinIsNotSentAndThePadStays() {
        signedUpUser()
        val pin = fromSplash() as PinActivity
        shadowOf(pin.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        typePin(pin, "1234")
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Internet not available , Please try again" }
        idleFor(500)
        assertEquals(View.VISIBLE, pin.findViewById<View>(R.id.rlPinView).visibility)
        assertEquals(View.GONE, pin.findViewById<View>(R.id.progressBar2).visibility)
        assertTrue(calls("/auth/17-1001/login").isEmpty())
    }

    @Test
    fun aWrongPinShowsTheToastResetsThePadAndSignInSendsItAgain() {
        signedUpUser()
        val pin = fromSplash() as PinActivity
        typePin(pin, "9999")
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Incorrect PIN , Please try again" }
        ShadowToast.reset()

        pin.findViewById<Button>(R.id.btnSignIn).performClick()
        waitFor("the second login") { ShadowToast.getTextOfLatestToast() != null }
        val logins = calls("/auth/17-1001/login").map { it["body"].asJsonObject["password"].asString }
        assertEquals(listOf("9999", "9999"), logins)
        assertEquals(null, started(pin))

        // the pad was reset, so a new PIN is typed from its first digit
        typePin(pin, "1234")
        waitFor("the main screen") { started(pin) != null }
        assertEquals(MainActivity::class.java.name, shadowOf(pin).nextStartedActivity.component!!.className)
    }
}
