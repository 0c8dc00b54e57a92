package com.taldeno.plcaboatclub.activities.signup

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.taldeno.plcaboatclub.PeTestServer.calls
import com.taldeno.plcaboatclub.PeTestServer.freshInstall
import com.taldeno.plcaboatclub.PeTestServer.idleFor
import com.taldeno.plcaboatclub.PeTestServer.server
import com.taldeno.plcaboatclub.PeTestServer.typePin
import com.taldeno.plcaboatclub.PeTestServer.waitFor
import com.taldeno.plcaboatclub.R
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
        signUp.findViewById<EditText>(R.id.etSmsCode).setText("551177")
        signUp.findViewById<Button>(R.id.btnSignUp).performClick()
        waitFor("the PIN screen") { started(signUp) != null }
        val toPin = shadowOf(signUp).nextStartedActivity
        assertEquals(PinActivity::class.java.name, toPin.component!!.className)
        assertTrue(toPin.getBooleanExtra(SignUpActivity.SIGN_UP_MODE_KEY, false))
        assertEquals("551177", toPin.getStringExtra(SignUpActivity.SMS_CODE_KEY))
        assertEquals("25-2002", UserPref.userId)
        assertEquals(7002, UserPref.verificationId)
        // one request at a time: the button stays off while it is under way
        assertFalse(signUp.findViewById<Button>(R.id.btnSignUp).isEnabled)

        val pin = Robolectric.buildActivity(PinActivity::class.java, toPin).setup().get()
        typePin(pin, "4321")
        waitFor("the main screen") { started(pin) != null }
        assertEquals(MainActivity::class.java.name, shadowOf(pin).nextStartedActivity.component!!.className)
        assertTrue(UserPref.isSignedUp)
        assertTrue(UserPref.authToken.isNotEmpty())
        assertEquals("sam", UserPref.firstName)
        assertEquals(2500f, UserPref.currentPointBalance)
        val finish = calls("/user/25-2002/finish-sms-signup").single()["body"].asJsonObject
        assertEquals("4321", finish["pinCode"].asString)
        assertEquals(25, finish["venueId"].asInt)
    }

    @Test
    fun aWrongSmsCodeShowsTheToastAfterAskingTheServer() {
        val signUp = fromSplash() as SignUpActivity
        signUp.findViewById<EditText>(R.id.etSmsCode).setText("000000")
        signUp.findViewById<Button>(R.id.btnSignUp).performClick()
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Incorrect SMS Code, Please try again" }
        val sent = calls("/user/verify-sms-signup").single()["body"].asJsonObject
        assertEquals("0400000000", sent["phoneNumber"].asString)
        assertEquals(25, sent["venueId"].asInt)
        assertEquals(null, started(signUp))
        assertFalse(UserPref.isSignedUp)
        // the field and the button are back for another code
        assertEquals(View.VISIBLE, signUp.findViewById<View>(R.id.etSmsCode).visibility)
        assertTrue(signUp.findViewById<Button>(R.id.btnSignUp).isEnabled)
        assertEquals(View.GONE, signUp.findViewById<View>(R.id.progressBar1).visibility)
    }

    @Test
    fun aRefusedSignUpShowsTheErrorAndTheClearedPadSendsAgain() {
        UserPref.userId = "25-2002"
        UserPref.verificationId = 7002
        val intent = Intent(RuntimeEnvironment.getApplication(), PinActivity::class.java)
                .putExtra(SignUpActivity.SIGN_UP_MODE_KEY, true).putExtra(SignUpActivity.SMS_CODE_KEY, "111111")
        val pin = Robolectric.buildActivity(PinActivity::class.java, intent).setup().get()
        typePin(pin, "4321")
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Error... Could not sign up" }
        typePin(pin, "4321")
        waitFor("the second request") { calls("/user/25-2002/finish-sms-signup").size == 2 }
        assertEquals(null, started(pin))
    }

    private fun signedUpUser() {
        UserPref.isSignedUp = true
        UserPref.userId = "25-2001"
        UserPref.authToken = "token-25-2001"
    }

    @Test
    fun logInWithThePinOpensMain() {
        signedUpUser()
        val pin = fromSplash() as PinActivity
        typePin(pin, "2580")
        waitFor("the main screen") { started(pin) != null }
        assertEquals(MainActivity::class.java.name, shadowOf(pin).nextStartedActivity.component!!.className)
        assertEquals("casey", UserPref.firstName)
        assertEquals("Diamond", UserPref.tierLevelText)
        assertEquals(33000, UserPref.totalPoints)
        assertFalse(UserPref.loginScreen)
    }

    @Test
    fun offlineThePinIsNotSentAndThePadStays() {
        signedUpUser()
        val pin = fromSplash() as PinActivity
        shadowOf(pin.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        typePin(pin, "2580")
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Internet not available , Please try again" }
        idleFor(500)
        assertEquals(View.VISIBLE, pin.findViewById<View>(R.id.rlPinView).visibility)
        assertEquals(View.GONE, pin.findViewById<View>(R.id.progressBar2).visibility)
        assertTrue(calls("/auth/25-2001/login").isEmpty())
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
        val logins = calls("/auth/25-2001/login").map { it["body"].asJsonObject["password"].asString }
        assertEquals(listOf("9999", "9999"), logins)
        assertEquals(null, started(pin))

        // the pad was reset, so a new PIN is typed from its first digit
        typePin(pin, "2580")
        waitFor("the main screen") { started(pin) != null }
        assertEquals(MainActivity::class.java.name, shadowOf(pin).nextStartedActivity.component!!.className)
    }
}
