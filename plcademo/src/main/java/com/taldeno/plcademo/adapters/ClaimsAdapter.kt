/*
 * Shows a list of claim rows under a single header row in a RecyclerView. update copies the query
 * results behind a blank header entry, so a list index equals its adapter position and
 * getItemViewType only has to check for position 0. onBindViewHolder fills claim rows through
 * ClaimViewHolder.bindView, which picks a CLAIMED, EXPIRED or EXPIRES IN status and starts or
 * hides the countdown. Attaching a row to the window restarts its countdown and detaching it stops
 * the countdown. Tapping a row opens one of two centered dialogs, chosen by isClaimed.
 */
package com.taldeno.plcademo.adapters

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.iwgang.countdownview.CountdownView

import com.facebook.drawee.view.SimpleDraweeView
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.taldeno.plcademo.R
import com.taldeno.plcademo.extensions.Fonts
import com.taldeno.plcademo.extensions.setFont
import com.taldeno.plcademo.storage.Claim
import com.taldeno.plcademo.utilities.dpToPixels

import io.realm.RealmResults

import kotlinx.android.synthetic.main.item_claim.view.*
import kotlinx.android.synthetic.main.item_claim_header.view.*

class ClaimsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Backing list for every row, the header placeholder included. getItemCount returns its size,
    // so after any update an empty result set still yields one header row.
    var claimList: MutableList<Claim> = mutableListOf()

    private var VIEW_TYPE_HEADER = 0

    private val VIEW_TYPE_CLAIM = 1

    // Replaces all rows with the given results. For three claims the list becomes the header plus
    // three claims, so claimList[1] is the first claim. notifyDataSetChanged rebinds the visible
    // rows, which resets their timers and replays the scale animation.
    fun update(claims: RealmResults<Claim>) {
        claimList.clear()
        // Placeholder entry for the header row at position 0
        claimList.add(Claim())
        claimList.addAll(claims)
        notifyDataSetChanged()
    }

    // Header rows get the header layout and font, and every other view type gets the claim layout.
    // Fonts are set once per inflated view rather than on each bind, because holders are reused.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == VIEW_TYPE_HEADER) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_claim_header, parent, false)
            itemView.claimHeader.setFont(Fonts.LATO_REGULAR)
            return ClaimHeaderViewHolder(itemView)
        }

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_claim, parent, false)
        itemView.tvName.setFont(Fonts.ARIMO_REGULAR)
        itemView.tvPrize.setFont(Fonts.NUNITO_REGULAR)
        return ClaimViewHolder(itemView)

    }

    // Header rows are left untouched. The cast to ClaimViewHolder holds because onCreateViewHolder
    // creates that class for every non-header type, and the animation runs on each bind.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val type = getItemViewType(position)

        if (type != VIEW_TYPE_HEADER) {
            val claim = claimList[position]
            val claimViewHolder = (holder as ClaimViewHolder)
            claimViewHolder.bindView(claim, position)
            val itemView = holder.itemView
            setScaleAnimation(itemView)
        }
    }

    // adapterPosition is NO_POSITION (-1) while a data change is pending; the row is then bound
    // again, which sets its timer. Only an unclaimed row counts down; timeLeftToClaim must be
    // non-null for every claim row or the !! throws.
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val pos = holder.adapterPosition
        if (pos == RecyclerView.NO_POSITION) return
        (holder as? ClaimViewHolder)?.refreshTimer(if (claimList[pos].isClaimed == true) 0 else claimList[pos].timeLeftToClaim!!.minus(System.currentTimeMillis()))
    }

    // Stops the countdown while the row is off screen. onViewAttachedToWindow starts it again with
    // a freshly computed remaining time.
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? ClaimViewHolder)?.stopTimer()
    }

    // Grows the row from 15% to full size about its own center over 800 ms.
    private fun setScaleAnimation(view: View) {
        val anim = ScaleAnimation(0.15f, 1.0f, 0.15f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 800
        view.startAnimation(anim)
    }

    override fun getItemCount(): Int {
        return claimList.size
    }

    // Only position 0 is the header, which matches the placeholder that update inserts first.
    override fun getItemViewType(position: Int): Int {
        if (position == 0)
            return VIEW_TYPE_HEADER
        return VIEW_TYPE_CLAIM
    }

    inner class ClaimViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The click listener captures this Claim at bind time and reads isClaimed when tapped.
         * isClaimed must be non-null or the !! throws.
         */
        fun bindView(claim: Claim, position: Int) {

            itemView.tvName.text = claim.reward
            itemView.tvPrize.text = "Come into the venue now to receieve a free Chicken Schnitzel!"
            itemView.sdvOfferImg.setImageURI("https://upload.wikimedia.org/wikipedia/commons/thumb/2/2f/Oscar_schnitzel_at_Grilli_Toro.jpg/1920px-Oscar_schnitzel_at_Grilli_Toro.jpg")

            itemView.setOnClickListener {
                if (!claim.isClaimed!!) showClaimDialog(itemView) else showAlreadyClaimedDialog(itemView)
            }

            // Claimed takes precedence, then expired when timeLeftToClaim is at or before now, and
            // otherwise a live countdown. Each branch sets the same 4 dp right and bottom margins
            // on the status container.
            if (claim.isClaimed!!) {
                itemView.tvStatus.text = "CLAIMED"
                itemView.llStatusContainer.background = ContextCompat.getDrawable(itemView.context, R.drawable.rounded_corner_green)
                itemView.llStatusContainer.layoutParams.let {
                    val params = (it as RelativeLayout.LayoutParams)
                    params.setMargins(0, 0, dpToPixels(4), dpToPixels(4))
                }
                refreshTimer(0)

            } else if (claim.isClaimed!! || claim.timeLeftToClaim!! <= System.currentTimeMillis()) {

                itemView.tvStatus.text = "EXPIRED"
                itemView.llStatusContainer.background = ContextCompat.getDrawable(itemView.context, R.drawable.rounded_corner_red)
                itemView.llStatusContainer.layoutParams.let {
                    val params = (it as RelativeLayout.LayoutParams)
                    params.setMargins(0, 0, dpToPixels(4), dpToPixels(4))
                }
                refreshTimer(0)

            } else {
                itemView.tvStatus.text = "EXPIRES IN"
                itemView.llStatusContainer.background = ContextCompat.getDrawable(itemView.context, R.drawable.rounded_corner_red)
                itemView.llStatusContainer.layoutParams.let {
                    val params = (it as RelativeLayout.LayoutParams)
                    params.setMargins(0, 0, dpToPixels(4), dpToPixels(4))
                }

                val expiryDateTime = claim.timeLeftToClaim!!

                // timeLeftToClaim is compared with currentTimeMillis, so it holds an absolute
                // expiry time in epoch milliseconds. For example, an expiry 90,000 ms ahead gives
                // a diff of 90000 and a 90 second countdown.
                val diff: Long = expiryDateTime.minus(System.currentTimeMillis())

                refreshTimer(diff)

            }
        }

        /**
         * A positive time starts the countdown view and shows it. Zero or a negative time stops it
         * and sets it to GONE, so claimed and expired rows show no timer.
         */
        fun refreshTimer(leftTime: Long) {
            if (leftTime > 0) {
                itemView.cdvExpiryTime.start(leftTime)
                itemView.cdvExpiryTime.visibility = View.VISIBLE
            } else {
                itemView.cdvExpiryTime.stop()
                itemView.cdvExpiryTime.visibility = View.GONE
            }
        }

        /**
         * Only stops the countdown and leaves visibility as it is, since refreshTimer sets
         * visibility again when the row is reattached.
         */
        fun stopTimer() {
            itemView.cdvExpiryTime.stop()
        }
    }

    // Needs no binding, because onBindViewHolder skips the header position.
    inner class ClaimHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    // The dialog is not cancelable, so only a click on the view with id btnClose dismisses it.
    // Other clicks inside the dialog are ignored.
    fun showClaimDialog(view: View) {
        val dialog = DialogPlus.newDialog(view.context)
                .setContentHolder(ViewHolder(R.layout.dialog_claim_reward))
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnClickListener({ dialog, e ->
                    if (e.id == R.id.btnClose) {
                        dialog.dismiss()
                    }
                })
                .setExpanded(false)
                .create()

        dialog.show()
    }

    // Unlike the claim dialog, this one is cancelable, so it can be dismissed by cancelling as
    // well as through btnClose.
    fun showAlreadyClaimedDialog(view: View) {
        val dialog = DialogPlus.newDialog(view.context)
                .setContentHolder(ViewHolder(R.layout.dialog_claimed))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnClickListener({ dialog, e ->
                    if (e.id == R.id.btnClose) {
                        dialog.dismiss()
                    }
                })
                .setExpanded(false)
                .create()

        dialog.show()
    }
}
