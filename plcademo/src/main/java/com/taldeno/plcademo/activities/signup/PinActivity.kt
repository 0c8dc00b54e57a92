/*
 * Shows a four-digit PIN pad and uses the entered PIN either to finish an SMS sign-up or to log
 * in, depending on a boolean intent extra. onCreate reads the mode and the optional SMS code,
 * injects the REST service and job manager, wires the matching PinLockListener and runs the entry
 * animations. Both paths run a blocking Retrofit call on the RxJava io scheduler and handle the
 * result on the main thread. On success they copy the returned user profile into UserPref inside
 * one bulk edit, then call setUserLogin and startMainActivity. pinCodeString is shared state: the
 * listeners store the last completed PIN there, and the sign-in button resubmits it through
 * userLogin.
 */
package com.taldeno.plcademo.activities.signup

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import java.io.IOException

import com.andrognito.pinlockview.IndicatorDots
import com.andrognito.pinlockview.PinLockListener
import com.andrognito.pinlockview.PinLockView
import com.birbit.android.jobqueue.JobManager
import com.taldeno.plcademo.App
import com.taldeno.plcademo.BuildConfig
import com.taldeno.plcademo.R
import com.taldeno.plcademo.activities.MainActivity
import com.taldeno.plcademo.preferences.UserPref
import com.taldeno.plcademo.rest.PEService
import com.taldeno.plcademo.rest.request.CompleteSignUpRequestBody
import com.taldeno.plcademo.rest.request.LoginBody
import com.taldeno.plcademo.rest.response.CompleteSmsSignUpResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_pin.*

import retrofit2.Response

class PinActivity : AppCompatActivity() {

    /**
     * Filled by App.activityComponent.inject in onCreate. Reading it before that call throws,
     * because it is lateinit.
     */
    @Inject
    lateinit var peService: PEService

    @Inject
    lateinit var jobManager: JobManager

    /**
     * Chooses which listener the PIN pad gets. It is set only in onCreate, and a missing extra
     * gives false, so the screen falls back to login.
     */
    var isSignUpMode = false
    /**
     * Read only in sign-up mode and otherwise left null. doCompleteSmsSignUpRequest asserts it
     * with !!, so that request must only be sent in sign-up mode.
     */
    var smsCode: String? = null

    /**
     * Made visible while a request is in flight and hidden again when a login result arrives.
     */
    private lateinit var progressBar: ProgressBar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The mode is read before the layout is set because it only decides the listener and
        // whether an SMS code is expected.
        isSignUpMode = intent.extras.getBoolean(SignUpActivity.SIGN_UP_MODE_KEY, false)
        if(isSignUpMode) {
            smsCode = intent.extras.getString(SignUpActivity.SMS_CODE_KEY, null)
        }

        setContentView(R.layout.activity_pin)

        // This lookup must come after setContentView; before it, the view hierarchy does not exist
        // yet.
        progressBar = findViewById<ProgressBar>(R.id.progressBar2)

        // inject dependencies
        App.activityComponent.inject(this)


        // The dots are attached to the pad so they fill one by one as digits are typed.
        val mIndicatorDots = findViewById<IndicatorDots>(R.id.indicator_dots)
        val mPinLockView = findViewById<PinLockView>(R.id.pin_lock_view)

        // set indicator
        mPinLockView.attachIndicatorDots(mIndicatorDots)

        // set signup or login listener
        if (isSignUpMode) {
            // Sign-up mode sends the PIN to the complete-sign-up endpoint, while login mode checks
            // it against the stored userId.
            mPinLockView.setPinLockListener(SignUpListener)
        } else {
            mPinLockView.setPinLockListener(LoginListener)
        }


        // set default pin length
        mPinLockView.setPinLength(4)
        mPinLockView.setTextColor(ContextCompat.getColor(this, R.color.white))

        val btnSignIn = findViewById<Button>(R.id.btnSignIn)
        // Resubmits pinCodeString from a worker thread: it shows the progress bar and hides the
        // pad on the UI thread, then calls userLogin. If no PIN was completed yet, the empty
        // string is sent as is.
        btnSignIn.setOnClickListener {

            Thread(Runnable {
                this@PinActivity.runOnUiThread(Runnable {
                    this@PinActivity.progressBar.visibility = View.VISIBLE
                    rlPinView.visibility = View.INVISIBLE
                })

                // userLogin only subscribes an Rx chain whose HTTP call runs on Schedulers.io(),
                // so this thread finishes right after subscribing.
                try {
                    userLogin(pinCodeString)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                this@PinActivity.runOnUiThread(Runnable {
                })
            }).start()
        }

        // animations
        val logo = findViewById<ImageView>(R.id.logo)
        val logoDummyImageView = findViewById<ImageView>(R.id.logoDummy)
        val rlPinView = findViewById<RelativeLayout>(R.id.rlPinView)
        val splashImageView = findViewById<ImageView>(R.id.splas)


        // spcontainder starts at y = 100 and animates to y = -100 over 1000 ms, a 200-pixel move
        // upward while the logo scales to half size and the splash fades out.
        spcontainder.setY(100.0f)


        // The pad starts fully transparent and fades to alpha 1.0 in the same 1000 ms, so it
        // appears as the splash disappears.
        rlPinView.setAlpha(0.0f)



        logo.animate()
                .setDuration(1000)
                .scaleX(0.5f)
                .scaleY(0.5f)
                .start()

        spcontainder.animate()
                .y(-100.0f)
                .setDuration(1000)

        splashImageView.animate()
                .setDuration(1000)
                .alpha(0.0f)

        rlPinView.animate()
                .setDuration(1000)
                .alpha(1.0f)

        rlPinView.animate()
                .setDuration(1000)
                .alpha(1.0f)

    }


    /**
     * Runs once the pad has collected all four digits. It stores the PIN and sends the sign-up
     * completion request on the main thread's subscription.
     */
    private val SignUpListener = object : PinLockListener {
        override fun onComplete(pinCode: String) {
            println("ZZ enter pin onComplete")

            // Save signUpPin and make POST to peService for signUp.
            pinCodeString = pinCode
            // window.exitTransition exists only from API 21. Clearing it means no exit transition
            // is applied to this window when MainActivity is launched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.exitTransition = null
            }
            // send request for signing up.
            doCompleteSmsSignUpRequest(pinCode)
        }

        override fun onEmpty() {
        }

        override fun onPinChange(pinLength: Int, intermediatePin: String) {
        }
    }


    /**
     * Shared by both listeners and the sign-in button. It holds the last completed PIN and stays
     * empty until the first onComplete.
     */
    var pinCodeString = ""
    private val LoginListener = object : PinLockListener {
        override fun onComplete(pinCode: String) {
            pinCodeString = pinCode
            println("ZZ enter pin onComplete")
            // Set to true while a login is pending. It is reset to false only after a 200 response
            // in userLogin.
            UserPref.loginScreen = true

            Thread(Runnable {
                this@PinActivity.runOnUiThread(Runnable {
                    this@PinActivity.progressBar.visibility = View.VISIBLE
                    rlPinView.visibility = View.INVISIBLE
                })

                try {
                    userLogin(pinCodeString)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                this@PinActivity.runOnUiThread(Runnable {
                })
            }).start()


        }

        override fun onEmpty() {
        }

        override fun onPinChange(pinLength: Int, intermediatePin: String) {
        }
    }


    /**
     * Builds the request body from the stored verificationId, the SMS code and the new PIN. The
     * Call object is created on the caller's thread, but it is only executed when the Observable
     * below is subscribed.
     */
    fun doCompleteSmsSignUpRequest(pinCode: String) {

        // check internet connectivity
        if (!this.isConnectedOrConnecting()) return

        // send complete sms signup request
        val completeSignUpCall = peService.completeSignUp(UserPref.userId,

                CompleteSignUpRequestBody(
                        BuildConfig.venueId,
                        UserPref.verificationId,
                        smsCode!!,
                        pinCode,
                        "GCM"))

        // fromCallable defers execute() until subscription, so the blocking HTTP call runs on the
        // io scheduler. A thrown IOException reaches the error handler, which logs it and shows a
        // long toast.
        Observable.fromCallable<Response<CompleteSmsSignUpResponse>> { completeSignUpCall.execute() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) {

                        // Any required field that is null makes a !! throw inside the try. The
                        // catch cancels the bulk edit so UserPref is not left partly updated, then
                        // rethrows; in RxJava 2 an exception from the success callback is routed
                        // to the error callback.
                        response.body()!!.let { body ->
                            body.user!!.let { user ->
                                UserPref.beginBulkEdit()
                                try {
                                    UserPref.isSignedUp = true
                                    UserPref.authToken = body.authToken!!
                                    UserPref.userId = user.userId!!
                                    UserPref.playerAccountNum = user.playerAccountNum!!
                                    UserPref.cmsplayerId = user.cmsplayerId!!
                                    UserPref.firstName = user.firstName!!
                                    UserPref.lastName = user.lastName!!

                                    UserPref.totalPoints = user.totalPoints!!
                                    UserPref.pointsToQualify = user.pointsToQualify!!
                                    UserPref.nextTierPointLevel = user.nextTierPointLevel!!
                                    UserPref.tierLevel = user.tierLevel!!
                                    UserPref.tierLevelText = user.tierLevelText!!
                                    UserPref.nextTierLevel = user.nextTierLevel!!
                                    UserPref.nextTierLevelText = user.nextTierLevelText!!
                                    // The balance is converted with toFloat because the preference
                                    // property takes a Float.
                                    UserPref.currentPointBalance = user.currentPointBalance!!.toFloat()

                                } catch (e: Exception) {
                                    UserPref.cancelBulkEdit()
                                    throw e
                                }
                                // The commit happens only after every field has been assigned, so
                                // either all profile values are written or none are.
                                UserPref.commitBulkEdit()

                                // The user is recorded before MainActivity is started, so the new
                                // screen reads the updated UserPref values.
                                setUserLogin()
                                // launch main activity
                                startMainActivity()
                            }
                        }
                    } else {
                        Toast.makeText(applicationContext, "Error... Could not sign up", Toast.LENGTH_LONG).show()
                        pin_lock_view.resetPinLockView()
                    }
                }, { err ->
                    val msg = err.message
                    println(msg)


                    val text = "Error... Could not sign up"
                    val duration = Toast.LENGTH_LONG
                    Toast.makeText(applicationContext, text, duration).show()
                })
    }


    /**
     * Returns false when there is no connected network. In that case it also posts a short toast
     * to the UI thread, and hides the progress bar and shows the pad again.
     */
    private fun isConnectedOrConnecting(): Boolean {
        val connMgr = this
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connMgr.activeNetworkInfo
        if (networkInfo?.isConnectedOrConnecting() != true) {
            runOnUiThread(Runnable {
                this@PinActivity.progressBar.visibility = View.GONE
                rlPinView.visibility = View.VISIBLE
                val msg = "Internet not available , Please try again"
                val duration = Toast.LENGTH_SHORT
                Toast.makeText(this@PinActivity, msg, duration).show()
            })
        }
        // Returns false when networkInfo is null; otherwise it returns the network's own
        // connecting-or-connected state.
        return networkInfo?.isConnectedOrConnecting() ?: false
    }


    /**
     * May be called from a worker thread (the button or LoginListener). Only the subscription
     * happens here, and every view change runs in the observeOn(main) callbacks.
     */
    fun userLogin(pinCode: String) {

        if (!isConnectedOrConnecting()) return

        Observable.fromCallable { peService.userLogin(UserPref.userId, LoginBody(pinCode)).execute() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->

                    println("login result is: ${result.code()}")
                    // Any code other than 200 restores the pad, shows the incorrect-PIN toast and
                    // clears the entered digits. For example, a 401 takes this branch.
                    if (result.code() != 200) {
                        this@PinActivity.progressBar.visibility = View.GONE
                        rlPinView.visibility = View.VISIBLE
                        val msg = "Incorrect PIN , Please try again"
                        val duration = Toast.LENGTH_LONG
                        Toast.makeText(applicationContext, msg, duration).show()
                        pin_lock_view.resetPinLockView()
                    }
                    // The profile is saved only when the response is successful and carries a
                    // user. Otherwise the else branch restores the pad, shows a toast and throws,
                    // which ends in the error handler.
                    result.body()!!.let { loginResponse ->
                        if (result.isSuccessful && loginResponse.user != null) {

                            loginResponse.user!!.let { user ->
                                UserPref.beginBulkEdit()

                                // A missing field aborts the edit the same way as in the sign-up
                                // path, and nothing is committed.
                                try {
                                    UserPref.isSignedUp = true
                                    UserPref.userId = user.userId!!
                                    UserPref.playerAccountNum = user.playerAccountNum!!
                                    UserPref.cmsplayerId = user.cmsplayerId!!
                                    UserPref.firstName = user.firstName!!
                                    UserPref.lastName = user.lastName!!

                                    UserPref.totalPoints = user.totalPoints!!
                                    UserPref.pointsToQualify = user.pointsToQualify!!
                                    UserPref.nextTierPointLevel = user.nextTierPointLevel!!
                                    UserPref.tierLevel = user.tierLevel!!
                                    UserPref.tierLevelText = user.tierLevelText!!
                                    UserPref.nextTierLevel = user.nextTierLevel!!
                                    UserPref.nextTierLevelText = user.nextTierLevelText!!
                                    UserPref.currentPointBalance = user.currentPointBalance!!.toFloat()

                                } catch (e: Exception) {
                                    UserPref.cancelBulkEdit()
                                    throw e
                                }

                                UserPref.commitBulkEdit()

                                // A 200 response hides the progress bar, records the user, clears
                                // loginScreen and moves on. Other 2xx codes such as 201 keep the
                                // saved profile but stay on the PIN screen with the pad reset.
                                if (result.code() == 200) {
                                    this@PinActivity.progressBar.visibility = View.GONE
                                    setUserLogin()
                                    UserPref.loginScreen = false
                                    startMainActivity()
                                } else {
                                    // show toast user could not be signed in
                                    this@PinActivity.progressBar.visibility = View.GONE
                                    rlPinView.visibility = View.VISIBLE
                                    pin_lock_view.resetPinLockView()
                                    val msg = "Incorrect PIN Code, Please try again"
                                    val duration = Toast.LENGTH_LONG
                                    Toast.makeText(applicationContext, msg, duration).show()
                                }

                            }
                        } else {
                            this@PinActivity.progressBar.visibility = View.GONE
                            rlPinView.visibility = View.VISIBLE

                            val msg = "Incorrect PIN , Please try again"
                            val duration = Toast.LENGTH_LONG
                            Toast.makeText(applicationContext, msg, duration).show()

                            throw Exception()
                        }
                    }
                }, { err ->
                    val msg = err.localizedMessage
                    println(msg)
                    this@PinActivity.progressBar.visibility = View.GONE
                    rlPinView.visibility = View.VISIBLE
                    if (err is IOException) Toast.makeText(applicationContext, "Internet not available , Please try again", Toast.LENGTH_LONG).show()
                })

    }


    /**
     * Starts MainActivity with a shared-element transition on the logo view under the name "logo".
     * It then calls finish so that Back does not return to the PIN pad.
     */
    fun startMainActivity() {


        val mainActivityIntent = Intent(this@PinActivity, MainActivity::class.java)
        val logo = findViewById<ImageView>(R.id.logo)


        // makeSceneTransitionAnimation pairs this logo view with the view that has the same
        // transition name in the started activity.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, logo, "logo")
        this@PinActivity.startActivity(mainActivityIntent, options.toBundle())

        finish()
    }

    /**
     * Passes the stored userId to App.get.logUser, then writes false to UserPref.isLoggedIn. Both
     * callers run this after the profile commit and before startMainActivity.
     */
    fun setUserLogin() {
        App.get.logUser(UserPref.userId)
        UserPref.isLoggedIn = false
    }

}
