/*
 * Entry screen that records the display width and sends the user to the right first screen based
 * on cached state in UserPref. It saves widthPixels, injects services, logs whether an auth token
 * and user id are cached, and shows a toast when no network is active. Routing follows: not signed
 * up goes to SignUpActivity; signed up and logged in goes to MainActivity; signed up but not
 * logged in goes to PinActivity with sign-up mode false. Every branch finishes the splash so back
 * never returns to it.
 */
package com.taldeno.plcademo.activities.signup

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics
import android.widget.Toast
import com.birbit.android.jobqueue.JobManager
import com.taldeno.plcademo.App
import com.taldeno.plcademo.R
import com.taldeno.plcademo.activities.MainActivity
import com.taldeno.plcademo.preferences.UserPref
import com.taldeno.plcademo.rest.PEService
import javax.inject.Inject

class SplashActivity : AppCompatActivity() {

    @Inject
    lateinit var peService: PEService

    @Inject
    lateinit var jobManager: JobManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)


        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Stored before any navigation so later screens can read the width from UserPref.
        UserPref.deviceWidth = displayMetrics.widthPixels

        App.activityComponent.inject(this)

        // Logs only whether a token exists, never its value.
        println("ZZ authToken: ${if (UserPref.authToken.isNullOrEmpty()) "none" else "set"}")
        println("ZZ userId: ${UserPref.userId}")




        isConnectedOrConnecting()

        // isSignedUp is tested first, so isLoggedIn only decides between the main and PIN screens
        // once sign-up data is cached.
        if (!UserPref.isSignedUp) {
            // No cached sign up data
            val nextScreen = Intent(this, SignUpActivity::class.java)
            startActivity(nextScreen)
            finish()

        } else if (UserPref.isLoggedIn) {
            //sign up data cached and logged in
            val nextScreen = Intent(this, MainActivity::class.java)
            startActivity(nextScreen)
            finish()

        } else {
            //Signed up data cached and not logged in
            val nextScreen = Intent(this, PinActivity::class.java)
            // false makes PinActivity run in login mode, and no SMS code extra is passed.
            nextScreen.putExtra(SignUpActivity.SIGN_UP_MODE_KEY, false)
            startActivity(nextScreen)
            finish()
        }


    }

    private fun isConnectedOrConnecting(): Boolean {
        val connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.activeNetworkInfo
        // activeNetworkInfo is null when there is no default network, which is the only case that
        // shows the toast.
        if (networkInfo == null) {
            Toast.makeText(applicationContext, "Internet not available , Please try again", Toast.LENGTH_LONG).show()
        }
        // True while the network is connected or still connecting.
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }


    fun finishSplash() {
        // Opens PinActivity without a mode extra, unlike the routing in onCreate.
        val nextScreen = Intent(this, PinActivity::class.java)
        startActivity(nextScreen)
        finish()
    }





}
