package com.taldeno.plcaboatclub

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.squareup.picasso.PicassoProvider
import com.taldeno.plcaboatclub.activities.signup.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pe.PeServer
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the PE server stand-in (the seed file in the system property pe.seed, or the default
 * seed), points pe.url at it, then starts the app as Android would: App, then SplashActivity, then
 * each activity that the one on screen starts. Prints the resumed screen and its visible texts, and saves a PNG of it (the
 * system property screen.png, by default target/screen.png). Run by the README's start command,
 * not by the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val server = PeServer.start(0, System.getProperty("pe.seed"))
        System.setProperty("pe.url", server.url())
        println("PE server stand-in listening at ${server.url()}")
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(activity).nextStartedActivity ?: break
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.name}")
        texts(root).forEach { println("  $it") }

        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(System.getProperty("screen.png", "target/screen.png"))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath}")
        server.stop()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString().ifEmpty { "[${view.hint ?: ""}]" })
        else -> emptyList()
    }
}
