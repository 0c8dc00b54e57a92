package com.taldeno.plcaboatclub

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.andrognito.pinlockview.PinLockView
import com.birbit.android.jobqueue.JobManager
import com.karumi.dexter.Dexter
import com.squareup.picasso.PicassoProvider
import com.taldeno.plcaboatclub.fragments.RedeemFragment
import com.taldeno.plcaboatclub.activities.MainActivity
import com.taldeno.plcaboatclub.activities.signup.PinActivity
import com.taldeno.plcaboatclub.activities.signup.SplashActivity
import com.taldeno.plcaboatclub.preferences.UserPref
import android.support.design.widget.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import pe.PeServer

/** The PE server stand-in, started once with the default seed; pe.url points the app at it. */
object PeTestServer {
    val server: PeServer by lazy {
        PeServer.start(0, null).also { System.setProperty("pe.url", it.url()) }
    }

    private var jobs: JobManager? = null

    /**
     * A fresh install against a fresh server: the seed is loaded again, nothing is stored, and the
     * content provider that the manifest declares is installed, as Android does at start.
     */
    fun freshInstall() {
        // the jobs of the test before belong to another app instance: they finish first
        jobs?.let { old -> old.stop(); Thread.sleep(300) }
        jobs = RedeemFragment().also { App.activityComponent.inject(it) }.jobManager
        // a new process has no permission request under way in Dexter's static state
        Dexter::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        server.reset()
        UserPref.clear()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /** Runs the main looper until the condition holds, while the app's worker threads answer. */
    fun waitFor(what: String, seconds: Int = 15, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Logs the seed's user in through Splash and the PIN screen, and opens the main screen. */
    fun logIn(userId: String, token: String, pin: String): MainActivity {
        freshInstall()
        UserPref.isSignedUp = true
        UserPref.userId = userId
        UserPref.authToken = token
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val pinScreen = Robolectric.buildActivity(PinActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        typePin(pinScreen, pin)
        waitFor("the main screen") { shadowOf(pinScreen).peekNextStartedActivity() != null }
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(pinScreen).nextStartedActivity).setup()
        return main.get()
    }

    /** The main screen that logIn opened, to pause and resume it as a user leaving and coming back. */
    lateinit var main: ActivityController<MainActivity>

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis))

    fun tab(main: MainActivity, item: Int) {
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = item
        idleFor(100)
    }

    fun calls(path: String) = server.requests().filter { it["path"].asString.endsWith(path) }

    /** Types the digits on the screen's PIN pad, as a user taps them. */
    fun typePin(activity: Activity, pin: String) {
        val pad = activity.findViewById<PinLockView>(R.id.pin_lock_view)
        for (digit in pin) buttons(pad).first { it.text == digit.toString() }.performClick()
    }

    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
