/*
 * Shows one URL from the launching intent full screen, either as a web page or as an image. The
 * "from" extra picks the path. If it is "external", matched ignoring case, the URL loads in the
 * WebView and the ImageView is hidden. Any other value hides the WebView and has Picasso fetch the
 * URL into the ImageView. With no "url" extra, only a toast is shown and both views stay as the
 * layout sets them.
 */
package com.taldeno.plcaboatclub.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast

import com.taldeno.plcaboatclub.R
import com.squareup.picasso.Picasso

class GameActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)

        // Immersive sticky mode hides the status and navigation bars. A swipe shows them briefly
        // before they hide again, and the stable layout flags keep the content from resizing when
        // they appear.
        window.decorView
            .systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        if (intent.getStringExtra("url") == null) {
            Toast.makeText(this, "No Clubs found!", Toast.LENGTH_SHORT).show()
        } else {
            val url: String = intent.getStringExtra("url")
            val from: String = intent.getStringExtra("from")

            if (from.equals("external",true)) {
                findViewById<WebView>(R.id.webview).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image_url_reload).visibility = View.GONE

                findViewById<WebView>(R.id.webview).settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    loadsImagesAutomatically = true
                    setAppCacheEnabled(true)
                    userAgentString = "PE-android-client"
                    builtInZoomControls = true

                }
                println("url >> $url")
                // Returning true after loading the new URL into the same view keeps link
                // navigation inside this WebView instead of passing it to another app.
                findViewById<WebView>(R.id.webview).webViewClient = object :
                    WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        view?.loadUrl(url)
                        return true
                    }
                }
                findViewById<WebView>(R.id.webview).loadUrl(url)

            } else {
                findViewById<WebView>(R.id.webview).visibility = View.GONE
                findViewById<ImageView>(R.id.image_url_reload).visibility = View.VISIBLE
                Picasso.get()
                    .load(url)
                    .into(findViewById<ImageView>(R.id.image_url_reload))
            }
        }

    }
}
