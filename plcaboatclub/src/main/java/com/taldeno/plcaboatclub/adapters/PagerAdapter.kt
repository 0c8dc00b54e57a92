/*
 * Supplies a three-page pager with the user, offers and club fragments for positions 0, 1 and 2.
 * Each getItem call builds a fresh instance, since the state-saving base class may drop pages and
 * request them again.
 */
package com.taldeno.plcaboatclub.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.taldeno.plcaboatclub.fragments.MyClubFragment
import com.taldeno.plcaboatclub.fragments.OffersFragment
import com.taldeno.plcaboatclub.fragments.UserFragment

class PagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        if (position == 0) {
            return UserFragment.newInstance()
        } else if (position == 1) {
            return OffersFragment.newInstance()
        } else if (position == 2) {
            return MyClubFragment.newInstance()


        } else {
            // Any position outside 0 to 2 falls back to the user page.
            return UserFragment.newInstance()
        }

    }

    override fun getCount(): Int {
        return 3
    }
}
