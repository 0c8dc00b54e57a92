/*
 * Shows the fragment_uc layout as a support-library fragment: onCreateView inflates the layout and
 * hands it to the fragment manager, and callers get an instance through the companion's
 * newInstance factory.
 */
package com.taldeno.plcaboatclub.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.birbit.android.jobqueue.JobManager
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.adapters.OffersAdapter
import com.taldeno.plcaboatclub.storage.Offers
import io.realm.RealmResults
import javax.inject.Inject

class UcFragment : Fragment() {

    @Inject
    lateinit var jobManager: JobManager

    private lateinit var offerResults: RealmResults<Offers>
    private lateinit var offersAdapter: OffersAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; passing container still lets the layout root use that parent's layout params.
        val rootView: View = inflater.inflate(R.layout.fragment_uc, container, false)

        return rootView
    }


    override fun onResume() {
        super.onResume()
    }



    companion object {

        fun newInstance(): UcFragment {
            return UcFragment()
        }
    }
}
