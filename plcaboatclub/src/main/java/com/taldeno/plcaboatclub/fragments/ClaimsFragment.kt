package com.taldeno.plcaboatclub.fragments

import android.os.Bundle
import com.taldeno.plcaboatclub.App

/**
 * The claims list: RedeemFragment's list of the stored claims, refreshed by GetClaimsJob on
 * resume, and injected as itself.
 */
class ClaimsFragment : RedeemFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.activityComponent.inject(this)
    }
}
