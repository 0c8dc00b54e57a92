/*
 * Shows stored offers in a vertical list and keeps it current. onCreate binds an OffersAdapter to
 * the Realm results from Offers.getAll, filling it once and again on every change. onResume queues
 * a GetOffersJob each time the screen returns to the foreground.
 */
package com.taldeno.plcaboatclub.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.birbit.android.jobqueue.JobManager
import com.joanzapata.iconify.widget.IconTextView
import com.taldeno.plcaboatclub.App
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.adapters.OffersAdapter
import com.taldeno.plcaboatclub.jobs.GetOffersJob
import com.taldeno.plcaboatclub.storage.Offers
import io.realm.Realm
import io.realm.RealmResults
import javax.inject.Inject

class OffersActivity : AppCompatActivity() {

  @Inject
  lateinit var jobManager: JobManager

  private var offersAdapter: OffersAdapter? = null
  private var offerResults: RealmResults<Offers>? = null
  private lateinit var realm: Realm

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  setContentView(R.layout.activity_rewards)
    // Injection must run before onResume reads the lateinit jobManager, or that read throws.
    App.activityComponent.inject(this)

  val toolbar = findViewById<Toolbar>(R.id.toolbar)
  setSupportActionBar(toolbar)

  val back = findViewById<IconTextView>(R.id.btnBack);
  back.setOnClickListener {
    onBackPressed()
  }

  val rvRewards= findViewById<RecyclerView>(R.id.rvRewards);
  rvRewards.layoutManager=LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false);

  offersAdapter = OffersAdapter()
  rvRewards.adapter = offersAdapter
  realm = Realm.getDefaultInstance()
  offerResults=Offers.getAll(realm)
  // Whenever the stored offers change, the listener fires on the thread that owns this Realm and
  // hands the fresh results to the adapter, so the list follows later writes without polling.
  offerResults!!.addChangeListener { results ->
    offersAdapter!!.update(results);
    println("ZZ changed!!")
  }
  // Fills the adapter right away, since the listener only reports later changes.
  offersAdapter!!.update(offerResults!!);
  }

  override fun onResume() {
    super.onResume()
    jobManager.addJobInBackground(GetOffersJob());
  }

  override fun onDestroy() {
    offerResults!!.removeAllChangeListeners()
    realm.close()
    super.onDestroy()
  }

}
