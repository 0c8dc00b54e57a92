package com.taldeno.plcaboatclub.fragments

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.taldeno.plcaboatclub.PeTestServer.calls
import com.taldeno.plcaboatclub.PeTestServer.freshInstall
import com.taldeno.plcaboatclub.PeTestServer.idleFor
import com.taldeno.plcaboatclub.PeTestServer.logIn
import com.taldeno.plcaboatclub.PeTestServer
import com.taldeno.plcaboatclub.PeTestServer.server
import com.taldeno.plcaboatclub.PeTestServer.tab
import com.taldeno.plcaboatclub.PeTestServer.texts
import com.taldeno.plcaboatclub.PeTestServer.waitFor
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.activities.GameActivity
import com.taldeno.plcaboatclub.activities.MainActivity
import com.taldeno.plcaboatclub.activities.OffersActivity
import com.taldeno.plcaboatclub.activities.OffersDetailsActivity
import com.taldeno.plcaboatclub.adapters.MyClubAdapter
import com.taldeno.plcaboatclub.adapters.OffersAdapter
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.storage.Attractors
import com.taldeno.plcaboatclub.storage.Offers
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OffersAndMyClubTest {

    private inline fun <reified T> page(main: MainActivity): View =
            main.supportFragmentManager.fragments.first { it is T && it.view != null }.view!!

    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    @Test
    fun offersListTheStoredOffersWithTheirImagesAndATapOpensTheOfferDialog() {
        val main = logIn("25-2001", "token-25-2001", "2580")
        waitFor("the offers") { Offers.getAll(Realm.getDefaultInstance()).size == 2 }
        tab(main, R.id.navigation_offers)
        PeTestServer.main.pause().resume()
        val list = page<OffersFragment>(main).findViewById<RecyclerView>(R.id.rvOffers)
        waitFor("the list") { list.visibility == View.VISIBLE && list.childCount == 2 }
        assertEquals(View.GONE, page<OffersFragment>(main).findViewById<View>(R.id.no_offers_view).visibility)
        assertEquals(listOf("Sunset cruise, 20% off", "Member BBQ on Sunday"),
                list.rows().map { it.findViewById<TextView>(R.id.tvOfferText).text.toString() })
        waitFor("the images") { list.rows().all { it.findViewById<ImageView>(R.id.ivOffer).drawable != null } }

        for (close in listOf(R.id.textView_close, R.id.btnClose)) {
            list.getChildAt(0).performClick()
            assertTrue(texts(main.window.decorView).contains("Offer"))
            // the dialog shows the tapped offer too
            assertEquals(2, texts(main.window.decorView).count { it == "Sunset cruise, 20% off" })
            main.findViewById<View>(close).performClick()
            idleFor(1000)
            assertFalse(texts(main.window.decorView).contains("Offer"))
        }
    }

    @Test
    fun withNoOffersOrAttractorsTheEmptyViewsShow() {
        val main = logIn("25-2003", "token-25-2003", "0000")
        tab(main, R.id.navigation_offers)
        waitFor("the offers fetch") { calls("/user/25-2003/offers").isNotEmpty() }
        PeTestServer.main.pause().resume()
        idleFor(500)
        assertEquals(View.VISIBLE, page<OffersFragment>(main).findViewById<View>(R.id.no_offers_view).visibility)
        assertEquals(View.GONE, page<OffersFragment>(main).findViewById<View>(R.id.rvOffers).visibility)

        tab(main, R.id.navigation_myclub)
        waitFor("the club fetch") { calls("/user/25-2003/attractors").isNotEmpty() }
        val club = page<MyClubFragment>(main)
        assertEquals(View.VISIBLE, club.findViewById<View>(R.id.no_club_view).visibility)
        assertEquals(View.GONE, club.findViewById<View>(R.id.banner).visibility)

        // offers and clubs that are stored later replace the empty views
        Realm.getDefaultInstance().executeTransaction {
            it.createObject(Offers::class.java, 99L).displayText = "Stored later"
            it.createObject(Attractors::class.java, 98L).apply { isTop = true; displayText = "Club night" }
            it.createObject(Attractors::class.java, 97L).apply { isTop = false; displayText = "Quiz" }
        }
        waitFor("the clubs") { page<MyClubFragment>(main).findViewById<TextView>(R.id.club_banner_text).text == "Club night" }
        assertEquals(View.GONE, page<MyClubFragment>(main).findViewById<View>(R.id.no_club_view).visibility)
        assertEquals(listOf("Quiz"), (page<MyClubFragment>(main).findViewById<RecyclerView>(R.id.club_list).adapter as MyClubAdapter).myClubList.map { it.displayText })
        val offers = page<OffersFragment>(main)
        waitFor("the offers") { offers.findViewById<RecyclerView>(R.id.rvOffers).adapter!!.itemCount == 1 }
        assertEquals(View.VISIBLE, offers.findViewById<View>(R.id.rvOffers).visibility)
        assertEquals(View.GONE, offers.findViewById<View>(R.id.no_offers_view).visibility)
    }

    @Test
    fun offersActivityKeepsTheListCurrentAsTheStoreChanges() {
        freshInstall()
        UserPref.userId = "25-2001"
        UserPref.authToken = "token-25-2001"
        val offers = Robolectric.buildActivity(OffersActivity::class.java, Intent()).setup().get()
        val list = offers.findViewById<RecyclerView>(R.id.rvRewards)
        waitFor("the fetched offers") { list.adapter!!.itemCount == 2 }
        idleFor(100)
        assertTrue(texts(offers.window.decorView).containsAll(listOf("Sunset cruise, 20% off", "Member BBQ on Sunday")))

        Realm.getDefaultInstance().executeTransaction {
            it.createObject(Offers::class.java, 99L).displayText = "Stored later"
        }
        waitFor("the new offer") { list.adapter!!.itemCount == 3 }
        assertEquals("Stored later", (list.adapter as OffersAdapter).offersList.last().displayText)

        val details = Robolectric.buildActivity(OffersDetailsActivity::class.java, Intent()).setup().get()
        assertTrue(texts(details.window.decorView).contains("Offer"))
    }

    @Test
    fun myClubFillsTheBannerWithTheTopAttractorAndTheListWithTheOthers() {
        val main = logIn("25-2001", "token-25-2001", "2580")
        tab(main, R.id.navigation_myclub)
        waitFor("the attractors") { Attractors.getAll(Realm.getDefaultInstance()).size == 3 }
        tab(main, R.id.navigation_home)
        tab(main, R.id.navigation_myclub)
        val club = page<MyClubFragment>(main)
        assertEquals("Regatta day", club.findViewById<TextView>(R.id.club_banner_text).text.toString())
        val list = club.findViewById<RecyclerView>(R.id.club_list)
        val adapter = list.adapter as MyClubAdapter
        assertEquals(listOf("Marina open day", "Sailing lessons"), adapter.myClubList.map { it.displayText })
        fun row(position: Int) = adapter.onCreateViewHolder(list, 1).also { adapter.onBindViewHolder(it, position) }.itemView

        club.findViewById<View>(R.id.club_banner_image).performClick()
        var game = shadowOf(main).nextStartedActivity
        assertEquals(GameActivity::class.java.name, game.component!!.className)
        assertEquals("external", game.getStringExtra("from"))
        assertEquals(server.url() + "club/regatta", game.getStringExtra("url"))

        row(0).performClick()
        game = shadowOf(main).nextStartedActivity
        assertEquals("full", game.getStringExtra("from"))
        assertEquals(server.url() + "images/marina-full.png", game.getStringExtra("url"))

        row(1).performClick()
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component!!.className == GameActivity::class.java.name })
        assertEquals("No Clubs found!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedClubFetchShowsTheNoInternetToast() {
        val main = logIn("25-2001", "token-25-2001", "2580")
        UserPref.authToken = "not-issued"
        tab(main, R.id.navigation_myclub)
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Internet not available , Please try again" }
    }
}
