package com.taldeno.plcaboatclub.fragments

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import cn.iwgang.countdownview.CountdownView
import com.taldeno.plcaboatclub.PeTestServer.idleFor
import com.taldeno.plcaboatclub.PeTestServer.logIn
import com.taldeno.plcaboatclub.PeTestServer.texts
import com.taldeno.plcaboatclub.PeTestServer.waitFor
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.activities.GameActivity
import com.taldeno.plcaboatclub.activities.MainActivity
import com.taldeno.plcaboatclub.activities.RewardsActivity
import com.taldeno.plcaboatclub.adapters.ClaimsAdapter
import com.taldeno.plcaboatclub.adapters.GamesAdapter
import com.taldeno.plcaboatclub.adapters.RedeemAdapter
import com.taldeno.plcaboatclub.jobs.GetRedeemsJob
import com.taldeno.plcaboatclub.storage.Claim
import com.taldeno.plcaboatclub.storage.Game
import com.taldeno.plcaboatclub.storage.Redeem
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClaimsGamesRewardsTest {

    private fun login() = logIn("25-2001", "token-25-2001", "2580")

    /** A row of the list as the adapter makes and binds it. */
    private fun row(list: RecyclerView, position: Int): View {
        val adapter = list.adapter!!
        @Suppress("UNCHECKED_CAST")
        val typed = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return typed.onCreateViewHolder(list, typed.getItemViewType(position)).also { typed.onBindViewHolder(it, position) }.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Hosts the fragment in the main screen, as its pager adapter would. */
    private fun host(main: MainActivity, fragment: Fragment): Fragment {
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.userVisibleHint = true
        return fragment
    }

    @Test
    fun rewardsListsTheClaimsUnderAHeaderWithEachStatusAndATapOpensItsDialog() {
        val main = login()
        main.showRewardDialog()
        idleFor(4000)
        main.findViewById<Button>(R.id.btnOpenRewards).performClick()
        idleFor(300)
        val rewards = Robolectric.buildActivity(RewardsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = rewards.findViewById<RecyclerView>(R.id.rvRewards)
        waitFor("the claims") { list.adapter!!.itemCount == 4 }
        assertEquals(listOf(null, "Free Oysters", "Free Coffee", "Free Chips"), (list.adapter as ClaimsAdapter).claimList.map { it.reward })

        assertTrue(row(list, 0).findViewById<View>(R.id.claimHeader) != null)
        val open = row(list, 1)
        assertEquals("Free Oysters", text(open, R.id.tvName))
        assertEquals("EXPIRES IN", text(open, R.id.tvStatus))
        val countdown = open.findViewById<CountdownView>(R.id.cdvExpiryTime)
        assertEquals(View.VISIBLE, countdown.visibility)
        assertTrue(countdown.text.toString(), countdown.text.startsWith("01:29:") || countdown.text == "01:30:00")
        assertEquals("CLAIMED", text(row(list, 2), R.id.tvStatus))
        assertEquals("EXPIRED", text(row(list, 3), R.id.tvStatus))

        open.performClick()
        assertTrue(texts(rewards.window.decorView).contains("Show this screen at the bar to claim your reward"))
        rewards.findViewById<View>(R.id.btnClose).performClick()
        idleFor(1000)
        row(list, 2).performClick()
        assertTrue(texts(rewards.window.decorView).contains("This reward has already been claimed"))
    }

    @Test
    fun theClaimsFragmentFetchesAndListsTheClaims() {
        val main = login()
        val claims = host(main, ClaimsFragment())
        val list = claims.view!!.findViewById<RecyclerView>(R.id.rvOffers)
        waitFor("the claims") { list.adapter!!.itemCount == 4 }
        assertEquals("Free Oysters", text(row(list, 1), R.id.tvName))
        assertEquals(setOf("BAR"), Claim.getAllSorted(Realm.getDefaultInstance()).map { it.collectType }.toSet())
    }

    @Test
    fun aRowAttachedWhileItsPositionIsUnknownDoesNotCrash() {
        val main = login()
        val claims = host(main, ClaimsFragment()).view!!.findViewById<RecyclerView>(R.id.rvOffers)
        val games = host(main, main.SectionsPagerAdapter(main.supportFragmentManager).getItem(1)).view!!.findViewById<RecyclerView>(R.id.rvGames)
        waitFor("the lists") { claims.adapter!!.itemCount == 4 && games.adapter!!.itemCount == 3 }
        for (list in listOf(claims, games)) {
            @Suppress("UNCHECKED_CAST")
            val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            val holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(1))
            assertEquals(RecyclerView.NO_POSITION, holder.adapterPosition)
            adapter.onViewAttachedToWindow(holder)
        }
    }

    @Test
    fun aPagerThatOpensOnTheGamesPageFetchesTheGames() {
        val main = login()
        val pager = ViewPager(main).apply { id = View.generateViewId() }
        main.addContentView(pager, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        pager.adapter = main.SectionsPagerAdapter(main.supportFragmentManager)
        pager.currentItem = 1
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        val games = main.supportFragmentManager.fragments.filterIsInstance<GamesFragment>().single()
        waitFor("the games") { Game.getAllSortedPlayable(Realm.getDefaultInstance()).size == 2 }
        val list = games.view!!.findViewById<RecyclerView>(R.id.rvGames)
        waitFor("the list") { list.adapter!!.itemCount == 3 }
    }

    @Test
    fun gamesShowTheHeaderCountAndEachCardAndATapPlaysOrExplains() {
        val main = login()
        val games = host(main, main.SectionsPagerAdapter(main.supportFragmentManager).getItem(1))
        val list = games.view!!.findViewById<RecyclerView>(R.id.rvGames)
        waitFor("the games") { list.adapter!!.itemCount == 3 }
        assertEquals("1 GAME TO PLAY", text(row(list, 0), R.id.gameHeader))

        val playable = row(list, 1)
        assertEquals("Harbour Wheel", text(playable, R.id.tvName))
        assertEquals("Win up to 100 points", text(playable, R.id.tvPrize))
        assertEquals(0xFF00695C.toInt(), playable.findViewById<CardView>(R.id.cvGame).cardBackgroundColor.defaultColor)
        assertEquals(View.GONE, playable.findViewById<View>(R.id.playableContainer).visibility)
        assertEquals("00:00:00", playable.findViewById<CountdownView>(R.id.cdvPlayAgain).text.toString())

        val waiting = row(list, 2)
        assertEquals("Knot Quiz", text(waiting, R.id.tvName))
        assertEquals(View.VISIBLE, waiting.findViewById<View>(R.id.playableContainer).visibility)
        val left = waiting.findViewById<CountdownView>(R.id.cdvPlayAgain).text.toString()
        assertTrue(left, left.startsWith("01:59:") || left == "02:00:00")

        playable.performClick()
        assertEquals(GameActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        waiting.performClick()
        assertTrue(texts(main.window.decorView).contains("This game is not playable yet"))

        // once a second game is playable, the header counts both
        Realm.getDefaultInstance().executeTransaction {
            it.where(Game::class.java).equalTo("gameId", 4L).findFirst()!!.isPlayable = true
        }
        waitFor("the new count") { text(row(list, 0), R.id.gameHeader) == "2 GAMES TO PLAY" }
        assertEquals(listOf(null, "Harbour Wheel", "Knot Quiz"), (list.adapter as GamesAdapter).gameList.map { it.name })
    }

    @Test
    fun theRedeemsJobStoresTheRewardsThatTheAdapterShows() {
        val main = login()
        main.jobManager.addJobInBackground(GetRedeemsJob())
        waitFor("the rewards") { Redeem.getAll(Realm.getDefaultInstance()).size == 2 }
        val list = RecyclerView(main)
        list.layoutManager = LinearLayoutManager(main)
        list.adapter = RedeemAdapter().also { it.update(Redeem.getAll(Realm.getDefaultInstance())) }
        assertEquals("You have 33000 points to spend", text(row(list, 0), R.id.tvSpendPoints))
        assertEquals(listOf("Cocktail" to "2000", "Seafood platter" to "7000"),
                (1..2).map { row(list, it) }.map { text(it, R.id.tvName) to text(it, R.id.tvCost) })
    }
}
