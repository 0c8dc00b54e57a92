/*
 * Shows the stored attractors as a scrolling list with a banner for the top one, read from a Realm
 * that stays open from onCreate to onDestroy. onCreate injects the job manager and opens the
 * Realm, which must happen before onCreateView queries it. onCreateView picks the query to show,
 * fills the banner and attaches a change listener that feeds the adapter. onResume queues a
 * background job, while onDestroyView drops the listeners. Banner taps open GameActivity with
 * either an external link or a fullscreen image.
 */
package com.taldeno.plcademo.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.birbit.android.jobqueue.JobManager
import com.taldeno.plcademo.App
import com.taldeno.plcademo.R
import com.taldeno.plcademo.activities.GameActivity
import com.taldeno.plcademo.activities.MainActivity
import com.taldeno.plcademo.adapters.MyClubAdapter
import com.taldeno.plcademo.jobs.GetMyClubJob
import com.taldeno.plcademo.storage.Attractors
import com.squareup.picasso.Picasso

import io.realm.Realm
import io.realm.RealmResults

import java.lang.ref.WeakReference

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_myclub.view.*

class MyClubFragment : Fragment() {
    // Set by App.activityComponent.inject in onCreate; onResume relies on that having run.
    @Inject
    lateinit var jobManager: JobManager

    // Starts as every attractor and is swapped for the non-top query when any non-top item exists;
    // the change listener goes on whichever query is held last.
    private var myClubResults: RealmResults<Attractors>? = null
    private var myClubAdapter: MyClubAdapter? = null
    private lateinit var realm: Realm
    private lateinit var progressBars: ProgressBar
    // Both banner targets come from the top attractor; with no top item they stay null and a
    // banner tap does nothing.
    var urltobeLoaded : String? = null
    var fullscreenImage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        App.activityComponent.inject(this)
        // One Realm serves every view this fragment builds, including rebuilds forced by the
        // change listener, so it is only closed in onDestroy.
        realm = Realm.getDefaultInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.activity_myclub, container, false)
        rootView.club_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        myClubAdapter = MyClubAdapter(WeakReference(this))
        rootView.club_list.adapter = myClubAdapter

        myClubResults = Attractors.getAll(realm)
        val changeListener = { results: RealmResults<Attractors> ->
                // Clubs stored after an empty start build the view again, with the list and banner.
                if (rootView.no_club_view.visibility == View.VISIBLE && results.size != 0) {
                    // Detach then attach reruns onCreateView, which recomputes the visible views
                    // and the banner from the current data; commitAllowingStateLoss lets this run
                    // even after state is saved.
                    fragmentManager!!.beginTransaction().detach(this).attach(this).commitAllowingStateLoss()
                }
                myClubAdapter!!.update(results)
                println("ZZ changed!!" + results.toString() + " " + Attractors.getAll(realm) )
            }

        val clubList: RecyclerView = rootView.findViewById(R.id.club_list)
        val bannerView: RelativeLayout = rootView.findViewById(R.id.banner)
        val noClubView: RelativeLayout = rootView.findViewById(R.id.no_club_view)
        val bannerimage: ImageView = rootView.findViewById(R.id.club_banner_image)
        val bannertext: TextView = rootView.findViewById(R.id.club_banner_text)
        progressBars = rootView.findViewById(R.id.progressBar_myclub)


        // The empty or filled layout is chosen only here, so it changes only when the view is
        // rebuilt.
        if (Attractors.getAll(realm).size != 0) {
            clubList.visibility = View.VISIBLE
            bannerView.visibility = View.VISIBLE
            noClubView.visibility = View.GONE

            // The top attractor fills the banner; any other one switches the list to the non-top attractors
            for (item in Attractors.getAll(realm)) {
                // With items [A top, B, C], the banner shows A and the list ends up on getNonTop;
                // that query is simply reassigned once for each non-top item. With several top
                // items, the last one fills the banner.
                if (item.isTop == true) {
                    println("hello " + item)
                    Picasso.get()
                            .load(item.thumbnailS3Key)
                            .fit()
                            .centerCrop()
                            .into(bannerimage)
                    bannertext.visibility = View.VISIBLE
                    bannertext.text = item.displayText
                    urltobeLoaded = item.externalLinkUrl
                    fullscreenImage = item.fullscreenS3Key
                    println("hello banner>>" + urltobeLoaded + " " + fullscreenImage)
                } else {
                    println("hello " + item)
                    myClubResults = Attractors.getNonTop(realm)
                }

            }
        } else {
            clubList.visibility = View.GONE
            bannerView.visibility = View.GONE
            noClubView.visibility = View.VISIBLE
        }

        // Attached only after the final query choice, so changes to the list actually shown reach
        // the adapter.
        myClubResults!!.addChangeListener(changeListener)
        myClubAdapter!!.update(myClubResults!!)


        // An external link wins over the fullscreen image; null and empty strings both count as
        // absent.
        bannerimage.setOnClickListener {
            if (urltobeLoaded !=null && urltobeLoaded != "") {
            val intent = Intent(context, GameActivity::class.java)
                intent.putExtra("from","external")
                intent.putExtra("url", urltobeLoaded)
            startActivity(intent)
        } else {
                if (fullscreenImage != null && fullscreenImage != "") {
                    val intent = Intent(context, GameActivity::class.java)
                    intent.putExtra("from", "full")
                    intent.putExtra("url", fullscreenImage)
                    startActivity(intent)
                }
        }

        }
        return rootView
    }

    override fun onDestroyView() {
        // Stops callbacks into a view being torn down; the next onCreateView attaches a fresh
        // listener.
        myClubResults?.removeAllChangeListeners()
        super.onDestroyView()
    }

    override fun onDestroy() {
        realm.close()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Queues a fresh fetch on every resume; the host activity must be a MainActivity or the
        // cast throws.
        jobManager.addJobInBackground(GetMyClubJob(activity as MainActivity))
    }

    companion object {
        fun newInstance() : MyClubFragment {
            return MyClubFragment()
    }
}
}
