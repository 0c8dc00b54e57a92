package com.taldeno.plcademo.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.birbit.android.jobqueue.JobManager
import com.taldeno.plcademo.App
import com.taldeno.plcademo.R
import com.taldeno.plcademo.adapters.ClaimsAdapter
import com.taldeno.plcademo.jobs.GetClaimsJob
import com.taldeno.plcademo.storage.Claim
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import javax.inject.Inject

/**
 * Lists claims from the local Realm store. GetClaimsJob refreshes them each time the fragment
 * resumes.
 */
open class RedeemFragment : Fragment() {

    @Inject lateinit var jobManager: JobManager

    private var claimsAdapter: ClaimsAdapter? = null
    private var claimResults: RealmResults<Claim>? = null
    private lateinit var realm: Realm

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before onResume uses jobManager.
        App.activityComponent
                .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_rewards, container, false)
        rootView.findViewById<RecyclerView>(R.id.rvOffers).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        claimsAdapter = ClaimsAdapter()
        rootView.findViewById<RecyclerView>(R.id.rvOffers).adapter = claimsAdapter
        // Queried on the main thread, so the results and their change listener stay on the thread
        // that updates the views.
        realm = Realm.getDefaultInstance()
        claimResults = Claim.getAllSorted(realm)
        // Rebinds the adapter whenever stored claims change, for example after GetClaimsJob
        // writes.
        claimResults!!.addChangeListener (RealmChangeListener<RealmResults<Claim>> { r ->
            claimsAdapter!!.update(r)
            System.out.println("ZZ changed!!")
        })
        // Fills the list immediately, because the listener fires only on later changes.
        claimsAdapter!!.update(claimResults!!)
        return rootView
    }

    override fun onDestroyView() {
        claimResults!!.removeAllChangeListeners()
        realm.close()
        super.onDestroyView()
    }

    companion object {

        fun newInstance(): RedeemFragment {
            return RedeemFragment()
        }
    }


    override fun onResume() {
        super.onResume()
        // Queues the fetch and returns at once. New rows reach the list through the change
        // listener.
        jobManager.addJobInBackground(GetClaimsJob())
    }
}
