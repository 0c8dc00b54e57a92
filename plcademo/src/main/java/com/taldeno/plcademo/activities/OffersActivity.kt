/*
 * Lists offers stored in Realm and keeps the list current as the store changes. The query result
 * goes to OffersAdapter once at creation. It goes again from a change listener each time the
 * result set changes. Every resume queues GetOffersJob in the background, so data written to the
 * store later appears through the listener without a new query.
 */
package com.taldeno.plcademo.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager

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

import kotlinx.android.synthetic.main.activity_rewards.*

class OffersActivity : AppCompatActivity() {
    private var offersAdapter: OffersAdapter? = null
    private var offerResults: RealmResults<Offers>? = null
    private lateinit var realm: Realm

    @Inject
    lateinit var jobManager: JobManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rewards)
        App.activityComponent.inject(this)
        setSupportActionBar(toolbar)

        btnBack.setOnClickListener { onBackPressed() }

        rvRewards.layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        offersAdapter = OffersAdapter()
        rvRewards.adapter = offersAdapter

        realm = Realm.getDefaultInstance()
        offerResults = Offers.getAll(realm)

        // offerResults is kept in a field so the live result, and the listener attached to it,
        // stay reachable for the activity's lifetime.
        offerResults!!.addChangeListener(RealmChangeListener {
            offersAdapter!!.update(it)
            System.out.println("ZZ changed!!")
        })

        // This first update shows what is already stored, since the listener fires only on later
        // changes.
        offersAdapter!!.update(offerResults!!)
    }

    override fun onResume() {
        super.onResume()
        // Queuing in onResume rather than onCreate starts a fetch each time the screen returns to
        // the foreground.
        jobManager.addJobInBackground(GetOffersJob())
    }

    override fun onDestroy() {
        offerResults!!.removeAllChangeListeners()
        realm.close()
        super.onDestroy()
    }
}
