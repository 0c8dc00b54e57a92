/*
 * Shows the user's claims in a vertical list fed by a live, sorted Realm query. onCreate injects
 * the job manager, wires the toolbar and back button, binds a ClaimsAdapter and fills it from the
 * query results, then registers a listener that re-feeds the adapter whenever those results
 * change. onResume queues a GetClaimsJob each time the screen comes back to the foreground; the
 * list only updates through the Realm listener if the stored claims change.
 */
package com.taldeno.plcademo.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.birbit.android.jobqueue.JobManager
import com.joanzapata.iconify.widget.IconTextView
import com.taldeno.plcademo.App
import com.taldeno.plcademo.R
import com.taldeno.plcademo.adapters.ClaimsAdapter
import com.taldeno.plcademo.jobs.GetClaimsJob
import com.taldeno.plcademo.storage.Claim
import io.realm.Realm
import io.realm.RealmResults
import javax.inject.Inject

class RewardsActivity : AppCompatActivity() {
    /**
     * Filled by App.activityComponent.inject in onCreate, so it must not be read before that call;
     * onResume runs after it.
     */
    @Inject lateinit var jobManager: JobManager

    private var claimsAdapter: ClaimsAdapter? = null
    /**
     * Kept in a field so the results object carrying the change listener stays referenced for the
     * life of the activity.
     */
    private var claimResults: RealmResults<Claim>? = null
    private lateinit var realm: Realm


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rewards)

        App.activityComponent.inject(this)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val btnBack = findViewById<IconTextView>(R.id.btnBack)
        btnBack.setOnClickListener { onBackPressed() }


        val rvRewards = findViewById<RecyclerView>(R.id.rvRewards)
        val layoutManager = LinearLayoutManager(this.baseContext, LinearLayoutManager.VERTICAL, false)
        rvRewards.layoutManager = layoutManager




        claimsAdapter = ClaimsAdapter()
        rvRewards.adapter = claimsAdapter


        realm = Realm.getDefaultInstance()
        claimResults = Claim.getAllSorted(realm)
        // Realm hands the updated results to this listener, and the adapter gets the whole
        // collection again rather than a diff.
        claimResults!!.addChangeListener {
            claimsAdapter!!.update(it)
            println("ZZ changed!!")
        }
        // Initial fill, because the listener only fires on later changes, not on registration.
        claimsAdapter!!.update(claimResults!!)

    }

    override fun onResume() {
        super.onResume()

        jobManager.addJobInBackground(GetClaimsJob())
    }

    override fun onDestroy() {
        claimResults!!.removeAllChangeListeners()
        realm.close()
        super.onDestroy()
    }








}
