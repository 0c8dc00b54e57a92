/*
 * Shows stored claims in a vertical list, in the order Claim.getAllSorted returns. onCreate binds
 * a ClaimsAdapter to those Realm results and refreshes it on each change. onResume queues a
 * GetClaimsJob every time the screen comes back to the foreground.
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
import com.taldeno.plcaboatclub.adapters.ClaimsAdapter
import com.taldeno.plcaboatclub.jobs.GetClaimsJob
import com.taldeno.plcaboatclub.storage.Claim
import io.realm.Realm
import io.realm.RealmResults
import javax.inject.Inject

class RewardsActivity : AppCompatActivity() {

  @Inject
  lateinit var jobManager: JobManager

  private var claimsAdapter: ClaimsAdapter? = null
  private var claimResults: RealmResults<Claim>? = null
  private lateinit var realm: Realm

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  setContentView(R.layout.activity_rewards)
    // Must run before onResume reads the lateinit jobManager, or that read throws.
    App.activityComponent.inject(this)

  val toolbar = findViewById<Toolbar>(R.id.toolbar)
  setSupportActionBar(toolbar)

  val back = findViewById<IconTextView>(R.id.btnBack);
  back.setOnClickListener {
    onBackPressed()
  }

  val rvRewards= findViewById<RecyclerView>(R.id.rvRewards);
  rvRewards.layoutManager=LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false);

  claimsAdapter = ClaimsAdapter()
  rvRewards.adapter = claimsAdapter
  realm = Realm.getDefaultInstance()
  claimResults=Claim.getAllSorted(realm)
  // Each change to the stored claims re-sends the whole result set to the adapter, which keeps the
  // list in step with later writes.
  claimResults!!.addChangeListener { results ->
    claimsAdapter!!.update(results);
    println("ZZ changed!!")
  }
  claimsAdapter!!.update(claimResults!!);
  }

  override fun onResume() {
    super.onResume()
      // Runs on every resume, not just the first, so returning to this screen requests claims
      // again. addJobInBackground queues the job without blocking the UI thread.
      jobManager.addJobInBackground(GetClaimsJob());
  }

  override fun onDestroy() {
    claimResults!!.removeAllChangeListeners()
    realm.close()
    super.onDestroy()
  }

}
