/*
 * Shows the user's reward point balance and a menu list filled by MenuAdapter, and confirms an
 * order in a bottom dialog. The adapter gets only a weak reference to this activity. updateTotal
 * sets the order-total label from whatever total a caller passes. The Next button opens the dialog
 * only when the adapter's cost is non-zero. Closing the dialog dismisses it and then finishes the
 * activity.
 */
package com.taldeno.plcaboatclub.activities

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.adapters.MenuAdapter
import com.taldeno.plcaboatclub.preferences.UserPref

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_menu.*

class MenuActivity : AppCompatActivity() {
    var menuAdapter: MenuAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)

        setSupportActionBar(toolbar)
        btnBack.setOnClickListener { onBackPressed() }

        val points: Float = UserPref.totalPoints.toFloat()
        // Points are hundredths of the shown amount: 1234 points becomes 12.34 and displays as
        // "$12.34". "%.2f" rounds to two places using the default locale.
        val balance: Float = points / 100
        val balanceString = String.format("%.2f", balance)
        rewardPointBalance.text = "$$balanceString"

        rvMenu.layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)

        menuAdapter = MenuAdapter(WeakReference(this))
        rvMenu.adapter = menuAdapter

        menuAdapter!!.update()

        btnNext.setOnClickListener {
            // A cost of exactly 0.0 makes the tap do nothing.
            if (menuAdapter!!.calculateCost() != 0.0) {
                confirmOrder()
            }
        }
    }

    fun updateTotal(total: Double) {
        // The total uses Double's default string form, so 12.5 shows as "$12.5" without a second
        // decimal.
        tvOrderTotal.text = "Order Total: $" + total
    }

    fun confirmOrder() {
        val dialog = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(R.layout.dialog_order_confirmed))
            .setCancelable(false)
            .setGravity(Gravity.BOTTOM)
            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)   // or WRAP_CONTENT, or with pixels
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)  // or WRAP_CONTENT, or with pixels
            .setOnClickListener { dialog, view ->
                if (view.id == R.id.btnClose) {
                    dialog.dismiss()

                    // finish order
                    Handler().postDelayed({
                        finish()
                    }, 300)
                }
            }
            .setExpanded(false)
            .create()

        // Both texts are filled after create but before show, reading the same adapter state that
        // the Next button checked.
        dialog.getHolderView().findViewById<TextView>(R.id.tvOrderedItems).text =
            menuAdapter!!.getOrderedItems()
        dialog.getHolderView().findViewById<TextView>(R.id.tvTotalCost).text =
            "Total Cost: $" + menuAdapter!!.calculateCost()

        dialog.show()
    }

    override fun onResume() {
        super.onResume()
    }
}
