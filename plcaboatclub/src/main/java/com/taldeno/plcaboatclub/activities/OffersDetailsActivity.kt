/*
 * Shows the offer_details layout and adds no behaviour of its own; onResume only defers to the
 * superclass.
 */
package com.taldeno.plcaboatclub.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.taldeno.plcaboatclub.R

class OffersDetailsActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.offer_details)
  }

  override fun onResume() {
    super.onResume()
  }
}
