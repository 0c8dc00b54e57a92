/*
 * Shows the club's Attractors rows: an item marked top fills a tappable banner, the list shows the
 * rows, and an empty store shows a no-club view instead. The Realm instance opened in onCreate
 * lives until onDestroy, while the query listener belongs to the view and is removed in
 * onDestroyView. Each onResume queues a GetMyClubJob for the host MainActivity. When stored rows
 * change, the listener refreshes the adapter, and a view built empty is detached and reattached so
 * onCreateView runs again and chooses the banner and list. Tapping the banner opens GameActivity
 * with the external link if one is set, otherwise with the fullscreen image key.
 */
package com.taldeno.plcaboatclub.fragments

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
import com.taldeno.plcaboatclub.App
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.activities.GameActivity
import com.taldeno.plcaboatclub.activities.MainActivity
import com.taldeno.plcaboatclub.adapters.MyClubAdapter
import com.taldeno.plcaboatclub.jobs.GetMyClubJob
import com.taldeno.plcaboatclub.storage.Attractors
import com.squareup.picasso.Picasso
import io.realm.Realm
import io.realm.RealmResults
import java.lang.ref.WeakReference
import javax.inject.Inject

class MyClubFragment : Fragment() {
    @Inject
    lateinit var jobManager: JobManager

    private var myClubAdapter: MyClubAdapter? = null
    private var myClubResults: RealmResults<Attractors>? = null
    /**
     * Opened in onCreate and closed in onDestroy, so one instance serves every view this fragment
     * builds.
     */
    private lateinit var realm: Realm

    /**
     * Both are set from the top item in onCreateView and read by the banner click listener; null
     * or empty means that target is not used.
     */
    var fullscreenImage: String? = null
    var urltobeLoaded: String? = null

    private lateinit var progressBars: ProgressBar

    companion object {
        fun newInstance(): MyClubFragment {
            return MyClubFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.activityComponent.inject(this)
        realm = Realm.getDefaultInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.activity_myclub, container, false)
        val clubList = rootView.findViewById<RecyclerView>(R.id.club_list)
        clubList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        myClubAdapter = MyClubAdapter(WeakReference(this))
        clubList.adapter = myClubAdapter

        // This is the default result set, replaced below by getNonTop as soon as any item is not
        // top.
        myClubResults = Attractors.getAll(realm)


        val list = rootView.findViewById<RecyclerView>(R.id.club_list)
        val bannerView = rootView.findViewById<RelativeLayout>(R.id.banner)
        val noClubView = rootView.findViewById<RelativeLayout>(R.id.no_club_view)
        val imageView = rootView.findViewById<ImageView>(R.id.club_banner_image)
        val textView = rootView.findViewById<TextView>(R.id.club_banner_text)

        progressBars = rootView.findViewById<ProgressBar>(R.id.progressBar_myclub)
        // Example: with a top item A and non-top items B and C, the loop puts A on the banner and
        // switches the list to getNonTop, showing B and C. If only A exists, the list stays on
        // getAll and shows A as well. With several top items, the last one iterated sets the
        // banner.
        if (Attractors.getAll(realm).size != 0) {
            list.visibility = View.VISIBLE
            bannerView.visibility = View.VISIBLE
            noClubView.visibility = View.GONE

            for (item in Attractors.getAll(realm)) {
                println("hello $item")
                // A null isTop counts as not top.
                if (item.isTop == true) {
                    Picasso.get().load(item.thumbnailS3Key).fit().centerCrop().into(imageView)
                    textView.visibility = View.VISIBLE
                    textView.text = item.displayText
                    urltobeLoaded = item.externalLinkUrl
                    fullscreenImage = item.fullscreenS3Key
                    println("hello banner>>$urltobeLoaded $fullscreenImage")
                } else {
                    myClubResults = Attractors.getNonTop(realm)
                }
            }
        } else {
            list.visibility = View.GONE
            bannerView.visibility = View.GONE
            noClubView.visibility = View.VISIBLE
        }



        // The listener is attached to whichever result set was chosen above. If the non-top query
        // was not picked on the first build, later data does not switch the list to it until the
        // view is created again, as it is when clubs arrive after an empty start.
        myClubResults!!.addChangeListener { results ->
            // Clubs stored after an empty start build the view again, with the list and banner.
            if (noClubView.visibility == View.VISIBLE && results.size != 0) {
                // Detach and attach destroy and rebuild the view, so onDestroyView drops this
                // listener and onCreateView adds a new one; commitAllowingStateLoss lets the
                // transaction run even after state has been saved.
                fragmentManager!!.beginTransaction().detach(this).attach(this).commitAllowingStateLoss()
            }
            myClubAdapter!!.update(results)
            println("ZZ changed!!$results ${Attractors.getAll(realm)}")
        }
        // The listener reports only later changes, so the current rows are loaded here.
        myClubAdapter!!.update(myClubResults!!)

        imageView.setOnClickListener {
            // An external link takes priority over the fullscreen image; the "from" extra is
            // "external" or "full", with the chosen value sent under "url".
            if (urltobeLoaded != null && urltobeLoaded != "") {
                val intent = Intent(context, GameActivity::class.java)
                intent.putExtra("from", "external")
                intent.putExtra("url", urltobeLoaded)
                startActivity(intent)
            } else if (fullscreenImage != null && fullscreenImage != "") {
                val intent = Intent(context, GameActivity::class.java)
                intent.putExtra("from", "full")
                intent.putExtra("url", fullscreenImage)
                startActivity(intent)
            }
        }

        return rootView

        }

    override fun onDestroyView() {
        myClubResults?.removeAllChangeListeners()
        super.onDestroyView()
    }

    override fun onDestroy() {
        realm.close()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // This fragment must be hosted by MainActivity, or this cast throws.
        val activity = activity as MainActivity
        // Runs on every resume, so returning to the screen queues the job again.
        jobManager.addJobInBackground(GetMyClubJob(activity))
    }


}
