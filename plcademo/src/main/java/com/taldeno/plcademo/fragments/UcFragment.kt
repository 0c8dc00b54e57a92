/*
 * Inflates the fragment_uc layout as this fragment's view; onCreate and onResume only call through
 * to the superclass.
 */
package com.taldeno.plcademo.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.birbit.android.jobqueue.JobManager
import com.taldeno.plcademo.R
import com.taldeno.plcademo.adapters.OffersAdapter
import com.taldeno.plcademo.storage.Offers
import io.realm.RealmResults
import javax.inject.Inject

class UcFragment : Fragment() {
    /**
     * Set by field injection from outside this class; as a lateinit property it throws if read
     * before injection has happened.
     */
    @Inject lateinit var jobManager: JobManager

    private var offersAdapter: OffersAdapter? = null
    private var offerResults: RealmResults<Offers>? = null

    companion object {
        /**
         * Creates the fragment with no arguments Bundle, so there is nothing for the system to
         * restore on recreation.
         */
        fun newInstance(): UcFragment {
            return UcFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_uc, container, false)
        return rootView
    }

    override fun onResume() {
        super.onResume()
    }
}
