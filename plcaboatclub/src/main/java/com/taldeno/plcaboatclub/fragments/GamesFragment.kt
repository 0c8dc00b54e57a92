/*
 * Shows the playable games from the local Realm store in a vertical list, and queues a GetGamesJob
 * whenever the page becomes visible. The list follows a live Realm query: a change listener hands
 * each new result set to GamesAdapter, so whatever is stored later appears without further calls.
 * The Realm instance and the listener are created in onViewCreated and released in onDestroyView,
 * so both live only as long as the view.
 */
package com.taldeno.plcaboatclub.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.birbit.android.jobqueue.JobManager
import com.taldeno.plcaboatclub.App
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.adapters.GamesAdapter
import com.taldeno.plcaboatclub.jobs.GetGamesJob
import com.taldeno.plcaboatclub.storage.Game
import io.realm.Realm
import io.realm.RealmResults
import java.lang.ref.WeakReference
import javax.inject.Inject

class GamesFragment : Fragment() {

    /**
     * Filled by App.activityComponent in onCreate, so it must not be touched before then.
     */
    @Inject
    lateinit var jobManager: JobManager

    /**
     * Null until onViewCreated; it holds the live query whose listeners onDestroyView removes.
     */
    private var gameResults: RealmResults<Game>? = null
    private lateinit var realm: Realm
    private var gamesAdapter: GamesAdapter? = null

    companion object {
        fun newInstance(): GamesFragment {
            return GamesFragment()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.activityComponent.inject(this)
        // A pager can mark this page visible before it is created; the download is queued now.
        if (userVisibleHint) jobManager.addJobInBackground(GetGamesJob())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_games, container, false)
        return rootView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can be called before the fragment is attached and injected; the
        // isAdded check keeps the lateinit jobManager from being read too early.
        if (isVisibleToUser && isAdded) {
            jobManager.addJobInBackground(GetGamesJob())
            println("ZZ games visible to user")
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        println("ZZ onViewCreated")
        val rvGames = this.view!!.findViewById<RecyclerView>(R.id.rvGames)
        rvGames.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        gamesAdapter = GamesAdapter(WeakReference(this))
        rvGames.adapter = gamesAdapter
        realm = Realm.getDefaultInstance()
        gameResults = Game.getAllSortedPlayable(realm)
        // Fires after each Realm write that changes the matching Game rows, passing the same live
        // collection.
        gameResults!!.addChangeListener { results ->
            gamesAdapter!!.update(results)
            println("ZZ changed!!")
        }
        // The listener reports only later changes, so the rows already stored are loaded here.
        gamesAdapter!!.update(gameResults!!)
    }

    override fun onDestroyView() {
        // Listeners are removed before close, because the results stop being usable once their
        // Realm is closed.
        gameResults!!.removeAllChangeListeners()
        realm.close()
        super.onDestroyView()
    }
}
