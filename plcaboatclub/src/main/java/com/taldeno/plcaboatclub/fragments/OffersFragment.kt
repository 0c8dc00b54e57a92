/*
 * Shows a list of offers read from a Realm database and starts a GetOffersJob to refresh them.
 * onCreateView and onResume each run the same sequence: on a background thread they queue the job,
 * then on the UI thread they query all offers and bind them to the adapter. A change listener
 * keeps the list and the empty view in step with later database writes. The Realm instance is
 * opened in onCreate and closed in onDestroy, and listeners are removed in onDestroyView, so the
 * query and listener code must run between those two points.
 */
package com.taldeno.plcaboatclub.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.birbit.android.jobqueue.JobManager
import com.taldeno.plcaboatclub.App
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.adapters.OffersAdapter
import com.taldeno.plcaboatclub.jobs.GetOffersJob
import com.taldeno.plcaboatclub.storage.Offers
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import javax.inject.Inject

class OffersFragment : Fragment() {

    private var offersAdapter: OffersAdapter? = null
    /**
     * Holds the live query whose listeners are attached. It is kept so those listeners can be
     * removed before the query is replaced and again in onDestroyView.
     */
    private var offerResults: RealmResults<Offers>? = null
    /**
     * Opened on the main thread in onCreate. All queries and listeners are set up inside
     * runOnUiThread because a Realm instance can only be used on the thread that opened it.
     */
    private lateinit var realm: Realm
    @Inject
    lateinit var jobManager: JobManager
    private lateinit var noOffersView: RelativeLayout
    private lateinit var progressBars:ProgressBar
    private lateinit var list: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onCreateView or onResume reads jobManager.
        App.activityComponent.inject(this)
        realm = Realm.getDefaultInstance()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_offers, container, false);
        noOffersView = rootView.findViewById<RelativeLayout>(R.id.no_offers_view)

        list=rootView.findViewById<RecyclerView>(R.id.rvOffers)
        progressBars=rootView.findViewById(R.id.progressBar_offer)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.rvOffers)
        recyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL, false
        )
        // The adapter starts empty and only shows rows once update is called with results.
        offersAdapter = OffersAdapter()
        rootView.findViewById<RecyclerView>(R.id.rvOffers).adapter = offersAdapter

        // The background thread only queues the job. Every view change and every Realm call is
        // posted back to the main thread.
        Thread(Runnable {
            // If the fragment is no longer attached, activity is null and this block is skipped.
            activity?.runOnUiThread {
                progressBars.visibility= View.VISIBLE
                list.visibility= View.GONE
            }
            try {
                println("Inside thred on create view")
                // addJobInBackground returns without waiting for the job to run. The query below
                // therefore usually sees only what was already stored.
                jobManager.addJobInBackground(GetOffersJob())


            }catch (e:InterruptedException){
                e.printStackTrace()
            }

            activity?.runOnUiThread {

                // The spinner is hidden as soon as the job is queued, not when the job finishes.
                progressBars.visibility=View.GONE

                list.visibility= View.VISIBLE

                offerResults?.removeAllChangeListeners()
                offerResults = Offers.getAll(realm)
                // When the query is empty the "no offers" view shows until the job saves offers.
                if( offerResults!!.size!=0){
                    list.visibility= View.VISIBLE
                    noOffersView.visibility= View.GONE
                    // The listener fires on each later change to the query's results, such as the
                    // job's writes, and passes the live results to the adapter.
                    offerResults!!.addChangeListener(RealmChangeListener<RealmResults<Offers>> {
                            results -> offersAdapter!!.update(results)
                        println("ZZ changed!!")
                    })
                    // This fills the list at once, because the listener only reacts to changes
                    // made after it is attached.
                    offersAdapter!!.update(offerResults!!)
                }
                else{
                    list.visibility= View.GONE
                    noOffersView.visibility= View.VISIBLE
                    // Offers that the job saves later replace the "no offers" view.
                    offerResults!!.addChangeListener(RealmChangeListener<RealmResults<Offers>> { results ->
                        list.visibility= View.VISIBLE
                        noOffersView.visibility= View.GONE
                        offersAdapter!!.update(results)
                    })
                }
            }
        }).start()


        return rootView;
    }

    companion object {
        /**
         * A factory with no arguments, so the fragment carries no state in its arguments.
         */
        fun newInstance(): OffersFragment {
            return OffersFragment()
        }
    }

    override fun onDestroyView() {
        // Removing listeners here stops callbacks from touching views that are being torn down.
        // The Realm stays open until onDestroy.
        offerResults?.removeAllChangeListeners()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // This matches the open in onCreate. After it, offerResults can no longer be read.
        realm.close()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        println("the fragment is stopped")
    }

    override fun onStart() {
        super.onStart()
        println("the fragment is started")
    }

    override fun onResume() {
        super.onResume()

        // This repeats the onCreateView steps, so on a first show the job is queued twice.
        Thread(Runnable {
            // The same attached-activity check and UI-thread posting apply as in onCreateView.
            activity?.runOnUiThread {
                progressBars.visibility= View.VISIBLE
                list.visibility= View.GONE
            }
            try {
                println("Inside thred on resume")
                jobManager.addJobInBackground(GetOffersJob())


            }catch (e:InterruptedException){
                e.printStackTrace()
            }

            activity?.runOnUiThread {

                progressBars.visibility=View.GONE

                list.visibility= View.VISIBLE

                // The listener on the previous results object is removed before they are replaced.
                offerResults?.removeAllChangeListeners()
                offerResults = Offers.getAll(realm)
                // A non-empty result shows the list at once. An empty result waits for the
                // listener below.
                if( offerResults!!.size!=0){
                    list.visibility= View.VISIBLE
                    noOffersView.visibility= View.GONE
                    offerResults!!.addChangeListener(RealmChangeListener<RealmResults<Offers>> {
                            results -> offersAdapter!!.update(results)
                        println("ZZ changed!!")
                    })
                    offersAdapter!!.update(offerResults!!)
                }
                else{
                    list.visibility= View.GONE
                    noOffersView.visibility= View.VISIBLE
                    // Offers that the job saves later replace the "no offers" view.
                    offerResults!!.addChangeListener(RealmChangeListener<RealmResults<Offers>> { results ->
                        list.visibility= View.VISIBLE
                        noOffersView.visibility= View.GONE
                        offersAdapter!!.update(results)
                    })
                }
            }
        }).start()
    }
}
