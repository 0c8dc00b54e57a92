/*
 * Displays the offer_details layout and nothing more: it reads no intent extras and binds no data
 * to its views.
 */
package com.taldeno.plcademo.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.taldeno.plcademo.R

class OffersDetailsActivity :   AppCompatActivity()  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.offer_details)

    }

    override fun onResume() {
        super.onResume()
    }
}
