package com.taldeno.plcaboatclub.adapters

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
import com.orhanobut.dialogplus.OnClickListener
import com.orhanobut.dialogplus.ViewHolder
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.extensions.Fonts
import com.taldeno.plcaboatclub.extensions.setFont
import com.taldeno.plcaboatclub.storage.Claim
import com.taldeno.plcaboatclub.utilities.dpToPixels

import io.realm.RealmResults

import java.util.ArrayList

class ClaimsAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var VIEW_TYPE_HEADER = 0
    private val VIEW_TYPE_CLAIM = 1

    var claimList: MutableList<Claim> = ArrayList()

    /**
     * Position 0 is always a blank Claim acting as the header, so the real claims occupy positions
     * 1..n and getItemCount is claims.size + 1. An empty result still shows the header.
     */
    fun update(claims: RealmResults<Claim>) {
        claimList.clear()
        // Add the header
        claimList.add(Claim())
        // Add all the rest
        claimList.addAll(claims)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_HEADER) {
            val headerView = LayoutInflater.from(parent.context).inflate(R.layout.item_claim_header, parent, false)

            val tvHeader: TextView = headerView.findViewById(R.id.claimHeader)
            tvHeader.setFont(Fonts.LATO_REGULAR)

            return ClaimHeaderViewHolder(headerView)
        }

        val claimView = LayoutInflater.from(parent.context).inflate(R.layout.item_claim, parent, false)

        val tvName: TextView = claimView.findViewById(R.id.tvName)
        tvName.setFont(Fonts.ARIMO_REGULAR)

        val tvPrize: TextView = claimView.findViewById(R.id.tvPrize)
        tvPrize.setFont(Fonts.NUNITO_REGULAR)

        return ClaimViewHolder(claimView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header row has no bound data; its placeholder Claim is never read.
        if (getItemViewType(position) == VIEW_TYPE_HEADER)
            return

        val claim = claimList[position]
        val claimHolder = holder as ClaimViewHolder
        claimHolder.bindView(claim, position)

        // The animation replays on every bind, including rebinds after scrolling or
        // notifyDataSetChanged.
        setScaleAnimation(holder.itemView)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val pos = holder.adapterPosition
        val claimHolder = holder as? ClaimViewHolder
        if (claimHolder != null && pos != RecyclerView.NO_POSITION) {
            // adapterPosition is NO_POSITION (-1) if the holder is attached after a data change but
            // before layout; the row is then bound again, which sets its timer. The header never
            // reaches here because the safe cast yields null for it.
            val expiryTime = claimList[pos].timeLeftToClaim
            // timeLeftToClaim is treated as an absolute expiry in epoch millis, so subtracting now
            // gives the remaining millis; a null value throws here. Only an unclaimed row counts
            // down.
            claimHolder.refreshTimer(if (claimList[pos].isClaimed == true) 0 else expiryTime!! - System.currentTimeMillis())
        }
    }

    /**
     * Stopping on detach keeps off-screen rows from ticking; onViewAttachedToWindow restarts them
     * from the current time, so no time is lost while a row is off screen.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val claimHolder = holder as? ClaimViewHolder
        claimHolder?.stopTimer()
    }

    private fun setScaleAnimation(view: View) {
        val anim = ScaleAnimation(
            0.15f, 1.0f, 0.15f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.duration = 800
        view.startAnimation(anim)
    }

    override fun getItemCount(): Int {
        return claimList.size
    }

    /**
     * Only position 0 is the header; this must stay in step with the placeholder inserted in
     * update.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_CLAIM
    }

    inner class ClaimViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {
        fun bindView(claim: Claim, position: Int) {
            itemView.findViewById<TextView>(R.id.tvName).text = claim.reward
            itemView.findViewById<TextView>(R.id.tvPrize).text = "Come into the venue now to receieve a free Chicken Schnitzel!"

            itemView.findViewById<SimpleDraweeView>(R.id.sdvOfferImg).setImageURI("https://upload.wikimedia.org/wikipedia/commons/thumb/2/2f/Oscar_schnitzel_at_Grilli_Toro.jpg/1920px-Oscar_schnitzel_at_Grilli_Toro.jpg")

            // The listener captures this claim; rebinding replaces it, so a recycled row never
            // opens a dialog for its previous claim.
            itemView.setOnClickListener { view ->
                if (!claim.isClaimed!!) {
                    showClaimDialog(itemView)
                } else {
                    showAlreadyClaimedDialog(itemView)
                }
            }
            // Every status branch sets text, background, margins and the countdown, so a recycled
            // row keeps nothing from an earlier claim.
            if (claim.isClaimed!!) {
                itemView.findViewById<TextView>(R.id.tvStatus).text = "CLAIMED"
                itemView.findViewById<LinearLayout>(R.id.llStatusContainer).background = ContextCompat.getDrawable(itemView.context, R.drawable.rounded_corner_green)
                (itemView.findViewById<LinearLayout>(R.id.llStatusContainer).layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, dpToPixels(4), dpToPixels(4))
                refreshTimer(0)
            } else if (!claim.isClaimed!! && claim.timeLeftToClaim!! <= System.currentTimeMillis()) {
                itemView.findViewById<TextView>(R.id.tvStatus).text = "EXPIRED"
                itemView.findViewById<LinearLayout>(R.id.llStatusContainer).background = ContextCompat.getDrawable(itemView.context, R.drawable.rounded_corner_red)
                (itemView.findViewById<LinearLayout>(R.id.llStatusContainer).layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, dpToPixels(4), dpToPixels(4))
                refreshTimer(0)
            } else {
                itemView.findViewById<TextView>(R.id.tvStatus).text = "EXPIRES IN"
                itemView.findViewById<LinearLayout>(R.id.llStatusContainer).background = ContextCompat.getDrawable(itemView.context, R.drawable.rounded_corner_red)
                (itemView.findViewById<LinearLayout>(R.id.llStatusContainer).layoutParams as RelativeLayout.LayoutParams).setMargins(0, 0, dpToPixels(4), dpToPixels(4))
                // Same conversion as on attach: an expiry 90,000 ms past now starts a 90-second
                // countdown, while a past expiry hides the timer.
                val expiryTime = claim.timeLeftToClaim!! - System.currentTimeMillis()
                refreshTimer(expiryTime)
            }
        }

        /**
         * Non-positive durations stop and hide the view, so a lapsed expiry never starts a
         * countdown with a negative time.
         */
        fun refreshTimer(expiryTime: Long) {
            if (expiryTime > 0) {
                itemView.findViewById<CountdownView>(R.id.cdvExpiryTime).start(expiryTime)
                itemView.findViewById<CountdownView>(R.id.cdvExpiryTime).visibility = View.VISIBLE
            } else {
                itemView.findViewById<CountdownView>(R.id.cdvExpiryTime).stop()
                itemView.findViewById<CountdownView>(R.id.cdvExpiryTime).visibility = View.GONE
            }
        }

        fun stopTimer() {
            itemView.findViewById<CountdownView>(R.id.cdvExpiryTime).stop()
        }
    }

    inner class ClaimHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Not cancelable, so btnClose in dialog_claim_reward is the only way to dismiss it.
     */
    fun showClaimDialog(view: View) {
        val dialog = DialogPlus.newDialog(view.context)
            .setContentHolder(ViewHolder(R.layout.dialog_claim_reward))
            .setCancelable(false)
            .setGravity(Gravity.CENTER)
            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setOnClickListener(OnClickListener { dialog, view ->
                when (view.id) {
                    R.id.btnClose -> dialog.dismiss()
                }
            })
            .setExpanded(false)
            .create()

        dialog.show()
    }

    /**
     * Cancelable, so a back press or outside tap also closes it besides btnClose.
     */
    fun showAlreadyClaimedDialog(view: View) {
        val dialog = DialogPlus.newDialog(view.context)
            .setContentHolder(ViewHolder(R.layout.dialog_claimed))
            .setCancelable(true)
            .setGravity(Gravity.CENTER)
            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setOnClickListener(OnClickListener { dialog, view ->
                when (view.id) {
                    R.id.btnClose -> dialog.dismiss()
                }
            })
            .setExpanded(false)
            .create()

        dialog.show()
    }
}
