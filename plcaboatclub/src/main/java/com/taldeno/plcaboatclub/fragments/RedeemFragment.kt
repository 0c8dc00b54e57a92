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
import com.taldeno.plcaboatclub.adapters.ClaimsAdapter
import com.taldeno.plcaboatclub.jobs.GetClaimsJob
import com.taldeno.plcaboatclub.storage.Claim
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import javax.inject.Inject

/**
 * Lists stored claims from Realm and queues GetClaimsJob on every resume so the list reflects the
 * server.
 */
open class RedeemFragment : Fragment() {

    private var claimResults: RealmResults<Claim>? = null
    private lateinit var realm: Realm
    private var claimsAdapter: ClaimsAdapter? = null
   @Inject lateinit var jobManager: JobManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.activityComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_rewards, container, false)

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.rvOffers)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager
            .VERTICAL, false)
        claimsAdapter = ClaimsAdapter()
        rootView.findViewById<RecyclerView>(R.id.rvOffers).adapter = claimsAdapter
        // The results are queried once, and the listener below redraws the adapter whenever the
        // job writes new claims.
        realm = Realm.getDefaultInstance()
        claimResults = Claim.getAllSorted(realm)
        claimResults!!.addChangeListener(RealmChangeListener<RealmResults<Claim>> {
            results -> claimsAdapter!!.update(results)
            println("ZZ changed!!")
        })
        // The first update fills the list with what is already stored, before any change
        // notification.
        claimsAdapter!!.update(claimResults!!)

        return rootView
    }

    override fun onDestroyView() {
        claimResults!!.removeAllChangeListeners()
        realm.close()
        super.onDestroyView()
    }


    override fun onResume() {
        super.onResume()
        // Queued on each resume, not just at creation, so returning to the tab triggers a refresh.
        jobManager.addJobInBackground(GetClaimsJob())
    }

    companion object {
        fun newInstance(): RedeemFragment {
            return RedeemFragment()
        }
    }

}
