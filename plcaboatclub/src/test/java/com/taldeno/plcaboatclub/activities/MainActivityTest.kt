package com.taldeno.plcaboatclub.activities

import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.orhanobut.dialogplus.DialogPlus
import com.taldeno.plcaboatclub.PeTestServer.logIn
import com.taldeno.plcaboatclub.PeTestServer.server
import com.taldeno.plcaboatclub.PeTestServer.texts
import com.taldeno.plcaboatclub.PeTestServer.waitFor
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.fragments.UserFragment
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.storage.FlashMessage
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun idleFor(millis: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The home page's fragment: the pager's first page. */
    private fun home(main: MainActivity) = main.supportFragmentManager.fragments
            .filterIsInstance<UserFragment>().first { (it.view!!.parent as View).id == R.id.content && it.view!!.width > 0 }

    private fun homeText(main: MainActivity, id: Int) = home(main).view!!.findViewById<TextView>(id).text.toString()

    @Test
    fun homeShowsTheStoredProfileAndReloadFetchesItAgain() {
        val main = logIn("25-2001", "token-25-2001", "2580")
        idleFor(3000)
        assertEquals("Casey Nguyen ", homeText(main, R.id.tvUserName))
        assertEquals("Diamond ", homeText(main, R.id.tvMemberTier))
        assertEquals("33000", homeText(main, R.id.tvTierStatus))
        assertEquals("Current Status Points 33000.0", homeText(main, R.id.tvStatusPoints))
        assertEquals("You have reached the highest tier", homeText(main, R.id.tvStatusPointsNextLevel))
        val image = home(main).view!!.findViewById<ImageView>(R.id.tier_member_type_image)
        assertEquals(R.drawable.diamond_mem, shadowOf(image.drawable).createdFromResId)
        val bar = home(main).view!!.findViewById<View>(R.id.progressBarTop)
        assertEquals(home(main).calculateProgress(33000, "Diamond").toInt(), bar.layoutParams.width)
        // a bronze member below 10000 points stands at the start of the bar
        assertEquals(0f, home(main).calculateProgress(4000, "Bronze"))
        // a member with no first name is shown by the last name
        UserPref.firstName = ""
        home(main).setUserValues()
        assertEquals(" Nguyen ", homeText(main, R.id.tvUserName))

        UserPref.totalPoints = 1
        UserPref.firstName = "stale"
        val profiles = server.requests().count { it["path"].asString.endsWith("/user-profile") }
        home(main).view!!.findViewById<ImageView>(R.id.reload_profile).performClick()
        waitFor("the profile again") { homeText(main, R.id.tvStatusPoints) == "Current Status Points 33000.0" }
        assertEquals("Casey Nguyen ", homeText(main, R.id.tvUserName))
        assertTrue(server.requests().count { it["path"].asString.endsWith("/user-profile") } > profiles)
    }

    @Test
    fun theTierImageAndTheNextLevelTextFollowTheTier() {
        val main = logIn("25-2001", "token-25-2001", "2580")
        val fragment = home(main)
        val image = fragment.view!!.findViewById<ImageView>(R.id.tier_member_type_image)
        UserPref.nextTierPointLevel = 5000
        UserPref.nextTierLevelText = "Next"
        for ((tier, art) in listOf("Bronze" to R.drawable.bronze_mem, "SILVER" to R.drawable.silver_mem,
                "gold" to R.drawable.gold_mem, "Platinum" to R.drawable.platinum_mem,
                "Diamond" to R.drawable.diamond_mem, "Member" to R.drawable.default_mem)) {
            UserPref.tierLevelText = tier
            fragment.setUserValues()
            assertEquals(tier, art, shadowOf(image.drawable).createdFromResId)
            assertEquals("You need 5000 Tier Points to reach Next", homeText(main, R.id.tvStatusPointsNextLevel))
        }
        UserPref.tierLevelText = "Diamond"
        for (none in listOf("N/A", "none")) {
            UserPref.nextTierLevelText = none
            fragment.setUserValues()
            assertEquals("You have reached the highest tier", homeText(main, R.id.tvStatusPointsNextLevel))
        }
        UserPref.tierLevelText = "Gold"
        fragment.setUserValues()
        assertEquals("You need 5000 Tier Points to reach none", homeText(main, R.id.tvStatusPointsNextLevel))
    }

    @Test
    fun anUnseenFlashMessageShowsOnHomeAndCloseMarksItSeenHereAndOnTheServer() {
        val main = logIn("25-2001", "token-25-2001", "2580")
        waitFor("the flash message") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("Ahoy", sheet.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Berths available this weekend", sheet.findViewById<TextView>(R.id.tv_detail).text.toString())

        sheet.findViewById<Button>(R.id.button_close).performClick()
        assertFalse(sheet.isShowing)
        val stored = Realm.getDefaultInstance().where(FlashMessage::class.java).equalTo("flashMessageId", 53).findFirst()!!
        assertEquals(true, stored.isSeen)
        waitFor("the server to record it") { server.seen("25-2001", 53) }

        // back on home, with every message seen, the sheet stays closed
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.navigation_offers
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.navigation_home
        idleFor(500)
        assertFalse(sheet.isShowing)
    }

    @Test
    fun aMessageAlreadySeenStaysHidden() {
        val main = logIn("25-2001", "token-25-2001", "2580")
        waitFor("the messages") { FlashMessage.getAll(Realm.getDefaultInstance()).size == 1 }
        Realm.getDefaultInstance().executeTransaction {
            FlashMessage.getAll(it).forEach { m -> m.isSeen = true }
        }
        ShadowDialog.reset()
        main.showFlashMessages()
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun bottomNavigationMovesThePagerAndSetsTheTitle() {
        val main = logIn("25-2001", "token-25-2001", "2580")
        val navigation = main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        val pager = main.findViewById<ViewPager>(R.id.content)
        val title = main.findViewById<TextView>(R.id.tvToolBarTitle)
        for ((item, page, text) in listOf(Triple(R.id.navigation_offers, 1, "My Offers"),
                Triple(R.id.navigation_myclub, 2, "My Club"), Triple(R.id.navigation_home, 0, "My Home"))) {
            navigation.selectedItemId = item
            idleFor(100)
            assertEquals(page, pager.currentItem)
            assertEquals(text, title.text.toString())
        }
    }

    @Test
    fun theRewardDialogOpensRewards() {
        val main = logIn("25-2001", "token-25-2001", "2580")
        main.showRewardDialog()
        idleFor(4000)
        main.findViewById<Button>(R.id.btnOpenRewards).performClick()
        idleFor(300)
        assertEquals(RewardsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theRatingPromptLeadsToTheRatingDialogThenTheSuccessDialog() {
        val main = logIn("25-2001", "token-25-2001", "2580")
        main.showRatingPromptDialog()
        idleFor(10000)
        main.findViewById<Button>(R.id.btnRate).performClick()
        idleFor(270)
        val rating = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(rating.isShowing)
        rating.customView!!.findViewById<Button>(R.id.btnSubmit).performClick()
        assertFalse(rating.isShowing)
        idleFor(100)
        assertTrue(texts(main.window.decorView).contains("Thank you for your rating"))
        main.findViewById<Button>(R.id.btnClose).performClick()
        idleFor(1000)
        assertFalse(texts(main.window.decorView).contains("Thank you for your rating"))
    }
}
