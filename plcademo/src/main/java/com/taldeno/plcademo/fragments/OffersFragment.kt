/*
 * Shows the offers stored in Realm, refreshing them through a background job. Both onCreateView
 * and onResume start a thread that queues GetOffersJob and then, on the UI thread, queries
 * Offers.getAll, binds the results to OffersAdapter and registers a change listener. The Realm
 * instance is shared by every query. It is opened in onCreate and closed in onDestroy, so it spans
 * every view this fragment creates. Listeners on offerResults are removed before each new query
 * and again in onDestroyView.
 */
package com.taldeno.plcademo.fragments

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
import com.taldeno.plcademo.App
import com.taldeno.plcademo.R
import com.taldeno.plcademo.adapters.OffersAdapter
import com.taldeno.plcademo.jobs.GetOffersJob
import com.taldeno.plcademo.storage.Offers
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import javax.inject.Inject

class OffersFragment : Fragment() {

    /**
     * Filled by the inject call in onCreate, which runs before either method that queues jobs.
     */
    @Inject lateinit var jobManager: JobManager

    private lateinit var noOffersView: RelativeLayout
    private lateinit var list: RecyclerView
    private lateinit var progressBars: ProgressBar;
    private var offersAdapter: OffersAdapter? = null
    /**
     * Holds the latest query. Each load replaces it, so listeners left on an earlier result must
     * be removed first.
     */
    private var offerResults: RealmResults<Offers>?=null;
    /**
     * Realm instances are bound to the thread that opened them. This one is opened on the main
     * thread, so every query runs inside runOnUiThread.
     */
    private lateinit var realm: Realm

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.activityComponent
                .inject(this)
        realm = Realm.getDefaultInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_offers, container, false)
        noOffersView=rootView.findViewById(R.id.no_offers_view)
        list = rootView.findViewById(R.id.rvOffers)
        progressBars = rootView.findViewById(R.id.progressBar_offer)
        rootView.findViewById<RecyclerView>(R.id.rvOffers).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        offersAdapter= OffersAdapter()
        rootView.findViewById<RecyclerView>(R.id.rvOffers).adapter=offersAdapter
        // addJobInBackground returns without waiting for the job to finish. The second UI block
        // can therefore run before new offers are stored, and those offers reach the adapter
        // through the change listener.
        Thread(Runnable {
            // When the fragment is detached, activity is null and the UI steps are skipped.
            activity?.runOnUiThread {
                progressBars.visibility=View.VISIBLE
                list.visibility=View.GONE
            }
            try {
                System.out.println("Inside thred on create view")
                jobManager.addJobInBackground(GetOffersJob())
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            activity?.runOnUiThread {
                progressBars.visibility=View.GONE
                list.visibility=View.VISIBLE
                // onResume runs right after onCreateView, so both loads run on first display.
                // Removing the earlier listeners keeps those runs from each leaving a listener
                // that calls update on every change.
                offerResults?.removeAllChangeListeners()
                offerResults=Offers.getAll(realm)
                // An empty result shows the "no offers" view until the job stores offers.
                if(offerResults!!.size!=0)
                {
                    list.visibility=View.VISIBLE
                    noOffersView.visibility=View.GONE
                    // Realm calls this after each committed write that touches the query. It
                    // passes the refreshed results to the adapter.
                    offerResults!!.addChangeListener(RealmChangeListener<RealmResults<Offers>> { r->
                        offersAdapter!!.update(r)
                        System.out.println("ZZ changed!!")
                    })
                    // A listener fires only on later changes, so the current rows are pushed once
                    // here.
                    offersAdapter!!.update(offerResults!!)
                }
                else
                {
                    list.visibility=View.GONE
                    noOffersView.visibility=View.VISIBLE
                    // Offers that GetOffersJob stores later replace the "no offers" view.
                    offerResults!!.addChangeListener(RealmChangeListener<RealmResults<Offers>> { r->
                        list.visibility=View.VISIBLE
                        noOffersView.visibility=View.GONE
                        offersAdapter!!.update(r)
                    })
                }

            }


        }).start()
        return rootView
    }

    companion object {

        /**
         * Builds a fragment with no arguments.
         */
        fun newInstance(): OffersFragment {
            return OffersFragment()
        }
    }

    override fun onDestroyView() {
        // Stops listeners from touching views that are being torn down. offerResults itself stays
        // until the next query replaces it.
        offerResults?.removeAllChangeListeners()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Pairs with getDefaultInstance in onCreate. Results obtained from this instance are no
        // longer usable after it closes.
        realm.close()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        System.out.println("the fragment is stopped")
    }

    override fun onStart() {
        super.onStart()
        System.out.println("the fragment is started")
    }

    override fun onResume() {
        super.onResume()
            // Repeats the load from onCreateView on every resume. The first resume therefore
            // queues a second GetOffersJob and re-queries straight after view creation.
            Thread(Runnable {
                activity?.runOnUiThread {
                    progressBars.visibility=View.VISIBLE
                    list.visibility=View.GONE
                }
                try {
                    System.out.println("Inside thred on resume")
                    jobManager.addJobInBackground(GetOffersJob())
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                activity?.runOnUiThread {
                    progressBars.visibility=View.GONE
                    list.visibility=View.VISIBLE
                    offerResults?.removeAllChangeListeners()
                    offerResults=Offers.getAll(realm)
                    if(offerResults!!.size!=0)
                    {
                        list.visibility=View.VISIBLE
                        noOffersView.visibility=View.GONE
                        offerResults!!.addChangeListener(RealmChangeListener<RealmResults<Offers>> { r->
                            offersAdapter!!.update(r)
                            System.out.println("ZZ changed!!")
                        })
                        offersAdapter!!.update(offerResults!!)
                    }
                    else
                    {
                        list.visibility=View.GONE
                        noOffersView.visibility=View.VISIBLE
                        // Offers that GetOffersJob stores later replace the "no offers" view.
                        offerResults!!.addChangeListener(RealmChangeListener<RealmResults<Offers>> { r->
                            list.visibility=View.VISIBLE
                            noOffersView.visibility=View.GONE
                            offersAdapter!!.update(r)
                        })
                    }
                }
            }).start()
    }
}
