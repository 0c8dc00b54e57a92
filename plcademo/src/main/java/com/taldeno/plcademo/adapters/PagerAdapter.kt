/*
 * Supplies the three pages of a ViewPager: UserFragment at position 0, OffersFragment at 1 and
 * MyClubFragment at 2. getCount stays at 3. getItem builds a fresh fragment on each call.
 */
package com.taldeno.plcademo.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.taldeno.plcademo.fragments.MyClubFragment
import com.taldeno.plcademo.fragments.OffersFragment
import com.taldeno.plcademo.fragments.UserFragment

class PagerAdapter : FragmentStatePagerAdapter {
    constructor(fragmentManager: FragmentManager) : super(fragmentManager) {

    }

    override fun getItem(position: Int): Fragment {
        when (position) {
            0 ->
                return UserFragment.newInstance()

            1 ->
                return OffersFragment.newInstance()

            2 ->
                return MyClubFragment.newInstance()

        }

        // Any position outside 0 to 2 falls back to a new UserFragment instead of throwing.
        return UserFragment.newInstance()
    }

    override fun getCount(): Int {
        return 3
    }

}
