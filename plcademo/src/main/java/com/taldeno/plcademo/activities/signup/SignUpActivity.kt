/*
 * Takes the SMS verification code the user typed, submits it to the sign-up verification endpoint
 * and moves on to PIN setup. The button handler hides the keyboard, reads the code and starts a
 * worker thread that switches the screen into a loading state on the UI thread and then calls
 * doVerifySmsSignUpRequest. That method runs the call on the io scheduler and handles the result
 * on the main thread. On success it saves userId and verificationId to UserPref and opens
 * PinActivity in sign-up mode with the code. On a non-success status or an error it shows a toast
 * and brings back the code field and the button, so the user can try again.
 */
package com.taldeno.plcademo.activities.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import com.chibatching.kotpref.bulk
import com.taldeno.plcademo.App
import com.taldeno.plcademo.BuildConfig
import com.taldeno.plcademo.R
import com.taldeno.plcademo.activities.BaseActivity
import com.taldeno.plcademo.preferences.UserPref
import com.taldeno.plcademo.rest.request.VerifySmsSignUpRequestBody
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SignUpActivity : BaseActivity() {

    private lateinit var progressBar: ProgressBar

    /**
     * There is no setContentView here, so every view found in onCreate must come from the layout
     * this returns.
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_signup
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.activityComponent.inject(this)
        // Asks for the soft keyboard to be shown when the window gets focus, so the code can be
        // typed straight away.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        progressBar = findViewById(R.id.progressBar1)


        val btnSignUp = findViewById<Button>(R.id.btnSignUp)


        btnSignUp.setOnClickListener {
            window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)              //Need to hide keyboard
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(it.windowToken, 0)



            val etSmsCode = findViewById<EditText>(R.id.etSmsCode)
            // Read on the UI thread before the worker starts, so the thread only carries a plain
            // string.
            val smsCode = etSmsCode.text.toString()

            Thread(Runnable {
                // View changes are not allowed off the UI thread, so the loading state is posted
                // back from the worker.
                runOnUiThread {
                    //Show loading progress bar
                    progressBar.visibility = View.VISIBLE
                    //Hide SMS code field
                    etSmsCode.setVisibility(View.INVISIBLE)
                    //Set button to disable
                    btnSignUp.isEnabled = false
                    btnSignUp.setBackgroundResource(R.drawable.rounded_corner_disable)
                }

                try {
                    // Returns as soon as the request is subscribed; the network work runs on
                    // Schedulers.io, so this thread ends before any response arrives.
                    doVerifySmsSignUpRequest(smsCode)

                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                runOnUiThread {
                }
            }).start()
        }
    }


    fun doVerifySmsSignUpRequest(code: String) {
        val call = peService.smsSignUp(VerifySmsSignUpRequestBody(
                phoneNumber = "0491570156",
                smsCode = code,
                venueId = BuildConfig.venueId))

        // fromCallable defers execute until subscription, and an exception it throws is delivered
        // to the error callback below.
        verifyRequest = Observable.fromCallable({
            call.execute()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only 2xx codes count as success; a 401, for example, lands in the else
                    // branch and shows the incorrect-code toast.
                    if (it.isSuccessful) {
                        println("response succesful ${it.body()!!.userId!!} ${it.body()!!.verificationId!!}")
                        // bulk groups both assignments into a single preference save.
                        UserPref.bulk {
                            // If the body or either field is null, the !! throws inside onNext,
                            // and RxJava routes that to the error callback, which shows the
                            // could-not-sign-up toast.
                            userId = it.body()!!.userId!!
                            verificationId = it.body()!!.verificationId!!
                        }

                        progressBar.visibility = View.GONE
                        val nextScreen = Intent(this@SignUpActivity, PinActivity::class.java)
                        // true puts PinActivity in sign-up mode; SplashActivity passes false for
                        // returning users.
                        nextScreen.putExtra(SIGN_UP_MODE_KEY, true)
                        nextScreen.putExtra(SMS_CODE_KEY, code)
                        startActivity(nextScreen)
                        // Finishing removes this screen from the back stack, so pressing back from
                        // the PIN screen does not return here.
                        finish()


                    } else {
                        Toast.makeText(applicationContext, "Incorrect SMS Code, Please try again", Toast.LENGTH_LONG).show()
                        showCodeForm()
                    }
                }, {
                    println(it.message)
                    Toast.makeText(applicationContext, "Error... Could not sign up", Toast.LENGTH_LONG).show()
                    showCodeForm()
                })

    }

    private var verifyRequest: Disposable? = null

    /** Leaves the loading state that the button started, so another code can be sent. */
    private fun showCodeForm() {
        progressBar.visibility = View.GONE
        findViewById<EditText>(R.id.etSmsCode).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnSignUp).isEnabled = true
        findViewById<Button>(R.id.btnSignUp).setBackgroundResource(R.drawable.rounded_corner_green)
    }

    override fun onDestroy() {
        verifyRequest?.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * These strings only serve as Intent extra keys shared with SplashActivity and
         * PinActivity.
         */
        const val SIGN_UP_MODE_KEY = "101"
        const val SMS_CODE_KEY = "102"
    }



}
