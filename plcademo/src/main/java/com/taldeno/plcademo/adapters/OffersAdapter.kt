/*
 * Shows offers in a RecyclerView, each row with a Picasso-loaded thumbnail and display text, and
 * tapping a row opens a full-screen DialogPlus with the same image and text. Callers push data
 * through update, which copies the Realm results into offersList and triggers a full rebind.
 * onBindViewHolder then reads rows by position from that list. Every position reports one view
 * type, so all rows use the item_offer layout.
 */
package com.taldeno.plcademo.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.taldeno.plcademo.R
import com.taldeno.plcademo.preferences.UserPref
import com.taldeno.plcademo.storage.Offers
import com.squareup.picasso.Picasso

import io.realm.RealmResults

class OffersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val VIEW_TYPE_REDEEM = 1
    var offersList: MutableList<Offers> = mutableListOf()

    /**
     * Clears and refills the list rather than merging, so which rows appear and in what order is
     * fixed when this is called; later changes to the RealmResults appear only after another
     * update.
     */
    fun update(offers: RealmResults<Offers>) {
        offersList.clear()
        offersList.addAll(offers)
        println(">>> $offersList")
        // Rebinds every visible row, since no per-item change is worked out.
        notifyDataSetChanged()
    }

    /**
     * viewType is not checked, which matches getItemViewType returning the same value for every
     * position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_offer, parent, false)
        return RewardViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val offer = offersList[position]
        (holder as RewardViewHolder).bindView(offer)
    }


    override fun getItemCount(): Int {
        return offersList.size
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_REDEEM
    }

    inner class RewardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindView(offer: Offers) {
            // fit() waits until the ImageView is measured and scales the image to its bounds, and
            // centerCrop fills those bounds, cropping what overflows.
            Picasso.get().load(offer.thumbnailImgUrl).fit().centerCrop().into(itemView.findViewById(R.id.ivOffer) as ImageView)
            itemView.findViewById<TextView>(R.id.tvOfferText).text = offer.displayText
            // The listener is set again on each bind, so a recycled row opens the dialog for the
            // offer it currently shows.
            itemView.setOnClickListener { showOfferDialog(itemView, offer) }
        }
    }

    inner class RewardHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView() {
            itemView.findViewById<TextView>(R.id.tvSpendPoints).text = "You have ${UserPref.totalPoints} points to spend"
        }
    }

    /**
     * setCancelable(false) keeps back presses and outside taps from closing the dialog, so only
     * clicks on btnClose or textView_close dismiss it.
     */
    fun showOfferDialog(view: View, offer: Offers) {

        val dialog = DialogPlus.newDialog(view.context)
            .setContentHolder(ViewHolder(R.layout.offer_details))
            .setCancelable(false)
            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            .setOnClickListener { dialog, clickedView ->

                when (clickedView.id) {
                    R.id.btnClose -> {
                        dialog.dismiss()
                    }

                    R.id.textView_close -> {
                        dialog.dismiss()
                    }
                }

            }
            .setExpanded(false)
            .create()
        // The views are filled after create() so that findViewById can reach the dialog's inflated
        // offer_details content; this image load uses neither fit nor centerCrop.
        Picasso.get().load(offer.thumbnailImgUrl).into(dialog.findViewById(R.id.ivOffer) as ImageView)
        (dialog.findViewById(R.id.tvOfferText) as TextView).text = offer.displayText

        dialog.show()
    }
}
