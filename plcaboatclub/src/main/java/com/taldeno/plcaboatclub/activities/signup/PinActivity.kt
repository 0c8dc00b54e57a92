/*
 * Shows a four-digit PIN pad and, based on a boolean intent extra, either completes an SMS sign-up
 * or logs an existing user in with the entered PIN. onCreate reads the extras, injects the
 * JobManager and PEService, attaches one of two PinLockListener objects and plays a fade-and-slide
 * intro animation. Both flows run a blocking Retrofit call on the RxJava io scheduler, come back
 * to the main thread, and copy the returned user fields into UserPref inside a bulk edit. On
 * success they call setUserLogin and then startMainActivity; pinCodeString keeps the last
 * completed PIN so the sign-in button can send it again.
 */
package com.taldeno.plcaboatclub.activities.signup

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import java.io.IOException

import com.andrognito.pinlockview.PinLockListener
import com.birbit.android.jobqueue.JobManager
import com.taldeno.plcaboatclub.App
import com.taldeno.plcaboatclub.BuildConfig
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.activities.MainActivity
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.rest.PEService
import com.taldeno.plcaboatclub.rest.request.CompleteSignUpRequestBody
import com.taldeno.plcaboatclub.rest.request.LoginBody
import com.taldeno.plcaboatclub.rest.response.CompleteSmsSignUpResponse
import com.taldeno.plcaboatclub.rest.response.LoginResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_pin.*

import retrofit2.Response

class PinActivity : AppCompatActivity(){

    /**
     * Read once in onCreate and used there to pick the listener, so changing it later does not
     * swap the pin view's listener.
     */
    var isSignUpMode:Boolean= false
    /**
     * Set only in sign-up mode; doCompleteSmsSignUpRequest force-unwraps it, so the sign-up flow
     * needs it to be non-null.
     */
    var smsCode:String?=null
    /**
     * Assigned in onCreate after setContentView; background threads change its visibility only
     * through runOnUiThread.
     */
    private lateinit var progressBar: ProgressBar


    /**
     * Both fields are filled by App.activityComponent.inject(this) in onCreate and must not be
     * read before that call.
     */
    @Inject lateinit var jobManager: JobManager
    @Inject lateinit var peService: PEService

    /**
     * Empty until a listener's onComplete stores the entered PIN; btnSignIn sends whatever it
     * holds at click time.
     */
    var pinCodeString:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity must be started with an extras bundle; a missing flag defaults to false,
        // which selects login mode.
        isSignUpMode = intent.extras.getBoolean(SignUpActivity.SIGN_UP_MODE_KEY, false)
        if(isSignUpMode){
            smsCode = intent.extras.getString(SignUpActivity.SMS_CODE_KEY, null)
        }
        // Must come before findViewById and the synthetic view references used below.
        setContentView(R.layout.activity_pin)
        progressBar =findViewById(R.id.progressBar2)

        // Injection happens before any listener is attached, so peService is ready by the time a
        // PIN is completed.
        App.activityComponent.inject(this)
        pin_lock_view.attachIndicatorDots(indicator_dots)
        if(isSignUpMode){
            pin_lock_view.setPinLockListener(SignUpListener)
        }else{
            pin_lock_view.setPinLockListener(LoginListener)
        }
        // With a length of 4, onComplete fires after the fourth digit is entered.
        pin_lock_view.pinLength = 4
        pin_lock_view.textColor = ContextCompat.getColor(this, R.color.white)

        // Repeats the login with the stored PIN on a new thread; userLogin only subscribes, and
        // the network call itself runs on Schedulers.io.
        btnSignIn.setOnClickListener({
            Thread(Runnable {
                runOnUiThread {
                    progressBar.visibility=View.VISIBLE
                    rlPinView.visibility=View.INVISIBLE
                }
                try {
                    // Returns as soon as the subscription is made; the result is handled later on
                    // the main thread.
                    userLogin(pinCodeString)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                runOnUiThread {
                }
            }).start()
        })

        val logoDummy: ImageView = findViewById(R.id.logoDummy)
        val logo: ImageView=findViewById(R.id.logo)
        val rlPinView: RelativeLayout=findViewById(R.id.rlPinView)
        val splashImage: ImageView=findViewById(R.id.splas)
        val spcontainer:RelativeLayout=findViewById(R.id.spcontainder)

        // The container starts at y=100 and moves to y=-100 over 1000 ms, while the splash fades
        // out and the PIN area fades from alpha 0 to 1; ViewPropertyAnimator starts these on the
        // next frame even without start().
        spcontainer.setY(100f)
        rlPinView.setAlpha(0f)
        logo.animate().setDuration(1000).scaleX(0.5f).scaleY(0.5f).start()
        findViewById<RelativeLayout>(R.id.spcontainder).animate().y(-100f).setDuration(1000)
        splashImage.animate().alpha(0f).setDuration(1000)
        rlPinView.animate().alpha(1f).setDuration(1000)
        rlPinView.animate().alpha(1f).setDuration(1000)
    }

    /**
     * Sends the SMS code, the new PIN and the stored user and verification ids to complete
     * sign-up, then saves the returned session and user data.
     */
    fun doCompleteSmsSignUpRequest(pinCode:String){
        // Checks for network connection
        if (!isConnectedOrConnecting()) return

            // Only builds the Call here; execute() blocks, so it runs inside fromCallable on the
            // io scheduler.
            val request = peService.completeSignUp(
                    UserPref.userId,
                    CompleteSignUpRequestBody(BuildConfig.venueId,UserPref.verificationId,smsCode!!,pinCode,"GCM")
            )
            Observable
                    .fromCallable { request.execute() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { result: Response<CompleteSmsSignUpResponse> ->
                                if (result.isSuccessful) {
                                    // Body and user are force-unwrapped, so a successful response
                                    // without them throws into the error consumer below.
                                    val user = result.body()!!.user!!
                                    // Any null field throws through !!, is caught below, cancels
                                    // the pending edit and is rethrown, so commitBulkEdit is
                                    // reached only when every field was set.
                                    UserPref.beginBulkEdit()
                                    try {
                                        UserPref.isSignedUp = true
                                        // Only the sign-up path stores an auth token; the login
                                        // path leaves the existing token as it is.
                                        UserPref.authToken=result.body()!!.authToken!!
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
                                        // The balance is stored as a Float, whatever numeric type
                                        // the response uses.
                                        UserPref.currentPointBalance = user.currentPointBalance!!.toFloat()
                                    } catch (e: Exception) {
                                        //Cancel so that everything is as it was
                                        UserPref.cancelBulkEdit()
                                        throw e
                                    }
                                    UserPref.commitBulkEdit()
                                    // Runs after the commit so App.get.logUser receives the newly
                                    // stored userId.
                                    setUserLogin()
                                    startMainActivity()
                                } else {
                                    Toast.makeText(applicationContext, "Error... Could not sign up", Toast.LENGTH_LONG).show()
                                    pin_lock_view.resetPinLockView()
                                }
                            },
                            { err: Throwable -> println(err.message)
                                // RxJava 2 routes failures from execute() and exceptions thrown
                                // inside the success consumer here, so a rethrown bulk-edit
                                // failure also ends with this toast.
                                Toast.makeText(applicationContext, "Error... Could not sign up", Toast.LENGTH_LONG).show()
                            }
                    )

    }


    /**
     * Returns true only when an active network exists and is connected or connecting; otherwise
     * it shows a toast, hides the progress bar and shows the PIN pad again on the UI thread.
     */
    private fun isConnectedOrConnecting(): Boolean {
        val connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.activeNetworkInfo
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting){
            runOnUiThread {
                progressBar.visibility=View.GONE
                rlPinView.visibility=View.VISIBLE
                Toast.makeText(this@PinActivity,"Internet not available , Please try again",Toast.LENGTH_SHORT).show()
            }
        }
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }

    /**
     * Used in sign-up mode; each completed PIN triggers a new completeSignUp request.
     */
    private val SignUpListener: PinLockListener = object : PinLockListener {
        override fun onComplete(pinCode: String) {
            println("ZZ enter pin onComplete")
            pinCodeString = pinCode
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Window.exitTransition exists only from API 21, hence the version check; it is
                // cleared before the request that may lead to MainActivity.
                window.exitTransition = null
            }
            doCompleteSmsSignUpRequest(pinCode)
        }
        override fun onEmpty() {
        }
        override fun onPinChange(pinLength: Int, intermediatePin: String) {
        }

    }

   /**
    * Used in login mode; loginScreen is set to true here and back to false only after a successful
    * login.
    */
   private val LoginListener: PinLockListener = object : PinLockListener {
        override fun onComplete(pinCode: String) {
            pinCodeString = pinCode
            println("ZZ enter pin onComplete")
            UserPref.loginScreen=true

            // Same background-thread pattern as btnSignIn, showing the progress bar before
            // userLogin subscribes.
            Thread(Runnable {
                runOnUiThread {
                    progressBar.visibility=View.VISIBLE
                    rlPinView.visibility=View.INVISIBLE
                }
                try {
                    userLogin(pinCodeString)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                runOnUiThread {
                }
            }).start()


        }

        override fun onEmpty() {
        }

        override fun onPinChange(pinLength: Int, intermediatePin: String) {
        }

    }

    /**
     * Sends the PIN for the stored userId and, when the response is successful and includes a
     * user, saves the user's fields before opening MainActivity.
     */
    fun userLogin(pinCode: String){
        // Checks for network connection
        if (!isConnectedOrConnecting()) return
        // The blocking execute() runs on the io scheduler and the consumers run on the main
        // thread, so they may touch views directly.
        Observable
                .fromCallable { peService.userLogin(UserPref.userId, LoginBody(pinCode)).execute() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result: Response<LoginResponse> ->
                            println("login result is: "+result.code())
                            // Any code other than 200 brings the PIN pad back, clears the entered
                            // digits and shows an error toast.
                            if(result.code()!=200){
                                progressBar.visibility=View.GONE
                                rlPinView.visibility=View.VISIBLE
                                Toast.makeText(applicationContext, "Incorrect PIN , Please try again", Toast.LENGTH_LONG).show()
                                pin_lock_view.resetPinLockView()

                            }
                            val body = result.body()!!
                            // User fields are stored only when the response is successful and
                            // carries a user object.
                            if(result.isSuccessful() && body.user != null) {
                                val user = body.user!!
                                UserPref.beginBulkEdit()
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
                                    //Cancel so that everything is as it was
                                    UserPref.cancelBulkEdit()
                                    throw e
                                }
                                UserPref.commitBulkEdit()

                                // isSuccessful covers every 2xx code, so a 201 reply with a user
                                // still saves the fields but lands in the else branch, which
                                // restores the PIN pad.
                                if(result.code()==200) {
                                    progressBar.visibility=View.GONE
                                    setUserLogin()
                                    UserPref.loginScreen=false
                                    startMainActivity()
                                } else{
                                    progressBar.visibility=View.GONE
                                    rlPinView.visibility=View.VISIBLE
                                    pin_lock_view.resetPinLockView()
                                    Toast.makeText(applicationContext, "Incorrect PIN Code, Please try again", Toast.LENGTH_LONG).show()
                                }
                            }
                            else{
                                progressBar.visibility=View.GONE
                                rlPinView.visibility=View.VISIBLE
                                Toast.makeText(applicationContext, "Incorrect PIN , Please try again", Toast.LENGTH_LONG).show()

                                // RxJava catches this throw in the success consumer and passes it
                                // to the error consumer below, which prints the message.
                                throw Exception()
                            }
                        },
                        { err: Throwable -> println(err.localizedMessage)
                            progressBar.visibility=View.GONE
                            rlPinView.visibility=View.VISIBLE
                            if (err is IOException) Toast.makeText(applicationContext, "Internet not available , Please try again", Toast.LENGTH_LONG).show()
                        }
                )
    }


    /**
     * Animates the logo into MainActivity as a shared element named "logo", then finishes so Back
     * does not return to the PIN screen.
     */
    fun startMainActivity(){
        val intent = Intent(this, MainActivity::class.java)
        val options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(this,findViewById<ImageView>(R.id.logo),"logo")
        startActivity(intent,options.toBundle())
        this.finish()
    }
    /**
     * Passes the stored userId to App.get.logUser and sets UserPref.isLoggedIn to false.
     */
    fun setUserLogin(){
        App.get.logUser(UserPref.userId)
        UserPref.isLoggedIn=false;
    }

}
