package com.taldeno.plcaboatclub.activities

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import com.taldeno.plcaboatclub.PeTestServer.calls
import com.taldeno.plcaboatclub.PeTestServer.freshInstall
import com.taldeno.plcaboatclub.PeTestServer.server
import com.taldeno.plcaboatclub.PeTestServer.waitFor
import com.taldeno.plcaboatclub.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {

    @Before
    fun fresh() = freshInstall()

    private fun open(from: String?, url: String?): GameActivity {
        val intent = Intent()
        if (from != null) intent.putExtra("from", from)
        if (url != null) intent.putExtra("url", url)
        return Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
    }

    @Test
    fun anExternalLinkLoadsInTheWebView() {
        val url = server.url() + "club/trivia"
        val game = open("external", url)
        val web = game.findViewById<WebView>(R.id.webview)
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals(View.GONE, game.findViewById<View>(R.id.image_url_reload).visibility)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aFullScreenImageLoadsIntoTheImage() {
        val game = open("full", server.url() + "images/band-full.png")
        val image = game.findViewById<ImageView>(R.id.image_url_reload)
        assertEquals(View.GONE, game.findViewById<View>(R.id.webview).visibility)
        assertEquals(View.VISIBLE, image.visibility)
        waitFor("the image to be fetched") { calls("/images/band-full.png").isNotEmpty() }
    }

    @Test
    fun withNoUrlItShowsTheToast() {
        open(null, null)
        assertEquals("No Clubs found!", ShadowToast.getTextOfLatestToast())
    }
}
