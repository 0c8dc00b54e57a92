/*
 * Entry screen that records the display width, warns when no network is active, and then routes on
 * stored preferences. A user who is not signed up goes to SignUpActivity, a logged-in user goes to
 * MainActivity, and anyone else goes to PinActivity with sign-up mode false. Every branch calls
 * finish, so the splash screen does not stay in the back stack.
 */
package com.taldeno.plcaboatclub.activities.signup

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics
import android.widget.Toast
import com.birbit.android.jobqueue.JobManager
import com.taldeno.plcaboatclub.App
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.activities.MainActivity
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.rest.PEService
import javax.inject.Inject

class SplashActivity : AppCompatActivity() {

    @Inject
    lateinit var jobManager: JobManager

    @Inject
    lateinit var peService: PEService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Stored in pixels in UserPref, so other code can read the width without querying the
        // display.
        UserPref.deviceWidth = displayMetrics.widthPixels

        // Fills jobManager and peService; the routing below uses neither of them.
        App.activityComponent.inject(this)

        println("ZZ userId: " + UserPref.userId)

        // check network state (internet)
        isConnectedOrConnecting()

        // isSignedUp is checked first, so a user who is not signed up goes to sign-up even when
        // isLoggedIn is true.
        if (!UserPref.isSignedUp) {
            val intent = Intent(this, SignUpActivity::class.java)
            startActivity(intent)
            finish()
        } else if (UserPref.isLoggedIn) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            val intent = Intent(this, PinActivity::class.java)
            intent.putExtra(SignUpActivity.SIGN_UP_MODE_KEY, false)
            startActivity(intent)
            finish()
        }
    }


    /**
     * Returns true only when an active network exists and reports connected or connecting. The
     * toast appears only when there is no active network, so a network that is present but
     * disconnected returns false without a message.
     */
    private fun isConnectedOrConnecting(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        if (activeNetwork == null) {
            Toast.makeText(applicationContext, "Internet not available , Please try again", Toast.LENGTH_LONG).show()
        }
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }

    /**
     * Opens PinActivity without SIGN_UP_MODE_KEY, unlike the PIN branch in onCreate, which passes
     * false.
     */
    fun finishSplash() {
        val intent = Intent(this, PinActivity::class.java)
        startActivity(intent)
        finish()
    }
}
