/*
 * Takes the SMS code the user typed, sends it to the sign-up verification endpoint, and on success
 * saves the returned user and verification ids before opening PinActivity in sign-up mode. The
 * click handler starts a worker thread. That thread switches the progress bar and the input field
 * on the UI thread, then calls doVerifySmsSignUpRequest. That method runs the blocking call on an
 * io scheduler and handles the result on the main thread. The companion keys are the extra names
 * that this class, SplashActivity and PinActivity share.
 */
package com.taldeno.plcaboatclub.activities.signup

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast
import com.taldeno.plcaboatclub.App
import com.taldeno.plcaboatclub.BuildConfig
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.activities.BaseActivity
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.rest.request.VerifySmsSignUpRequestBody
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_signup.*

class SignUpActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.activity_signup

    private lateinit var progressBar: ProgressBar

    companion object {
        /**
         * Extra key for a Boolean that tells PinActivity whether it was reached from sign-up (true
         * here) or from the splash screen (false).
         */
        const val SIGN_UP_MODE_KEY = "101"
        /**
         * Extra key that carries the verified SMS code string on to PinActivity.
         */
        const val SMS_CODE_KEY = "102"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must finish before any click, because doVerifySmsSignUpRequest uses peService.
        App.activityComponent.inject(this)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        progressBar = findViewById(R.id.progressBar1)

        btnSignUp.setOnClickListener {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

            // The text is read on the UI thread before the worker thread starts, so the thread
            // only works with this captured string.
            val smsCode = etSmsCode.text.toString()

            Thread(object : Runnable {
                override fun run() {
                    //inactive btn sign up
                    runOnUiThread {
                        // The worker thread's run method is off the UI thread, so these view
                        // changes have to be posted through runOnUiThread.
                        progressBar.visibility = View.VISIBLE
                        etSmsCode.visibility = View.INVISIBLE
                        btnSignUp.isEnabled = false
                        btnSignUp.setBackgroundResource(R.drawable.rounded_corner_disable)
                    }
                    try {
                        // This only builds and subscribes the Rx chain and returns at once; the
                        // network request itself runs on Schedulers.io, so the worker thread ends
                        // quickly.
                        doVerifySmsSignUpRequest(smsCode)
                    } catch (e1: InterruptedException) {
                        e1.printStackTrace()
                    }

                    runOnUiThread {
                    }
                }
            }).start()
        }
    }

    fun doVerifySmsSignUpRequest(code: String) {
        val requestBody = VerifySmsSignUpRequestBody("0400000000",
                code, BuildConfig.venueId)

        // The call is run synchronously by execute inside fromCallable, so each subscription makes
        // exactly one request.
        val call = peService.smsSignUp(requestBody)

        // An exception thrown by execute goes to the error lambda and shows the sign-up failure
        // toast, while a non-2xx response goes to the else branch instead.
        Observable.fromCallable(call::execute)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        println("response succesful " + response.body()!!.userId!! + " " + response.body()!!.verificationId!!)
                        // Both ids are written in one bulk edit so they are committed together; if
                        // either body field is null, !! throws, the edit is cancelled and the
                        // exception is rethrown.
                        UserPref.beginBulkEdit()
                        try {
                            UserPref.userId = response.body()!!.userId!!
                            UserPref.verificationId = response.body()!!.verificationId!!

                        } catch (ex: Exception) {
                            UserPref.cancelBulkEdit()
                            throw ex
                        }
                        UserPref.commitBulkEdit()

                        progressBar.visibility = View.GONE;

                        // The code is passed on as an extra, and finish removes this screen so
                        // that Back from PinActivity does not come here.
                        val intent = Intent(this, PinActivity::class.java)
                        intent.putExtra(SIGN_UP_MODE_KEY, true)
                        intent.putExtra(SMS_CODE_KEY, code)
                        startActivity(intent)
                        finish()
                    } else {
                        // Every unsuccessful HTTP status ends up here, not only a rejected code.
                        Toast.makeText(applicationContext, "Incorrect SMS Code, Please try again", Toast.LENGTH_LONG).show()
                        showCodeForm()
                    }
                }, {
                    err ->
                    println(err.message)
                    Toast.makeText(applicationContext, "Error... Could not sign up", Toast.LENGTH_LONG).show()
                    showCodeForm()
                })
    }

    /** Leaves the loading state that the button started, so another code can be sent. */
    private fun showCodeForm() {
        progressBar.visibility = View.GONE
        etSmsCode.visibility = View.VISIBLE
        btnSignUp.isEnabled = true
        btnSignUp.setBackgroundResource(R.drawable.rounded_corner_green)
    }
}
