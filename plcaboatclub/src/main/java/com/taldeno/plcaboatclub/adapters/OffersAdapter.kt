package com.taldeno.plcaboatclub.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnClickListener
import com.orhanobut.dialogplus.ViewHolder
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.storage.Offers
import com.squareup.picasso.Picasso

import io.realm.RealmResults

/**
 * Adapter that shows each offer as a thumbnail and its text, and opens a full-screen details
 * dialog when a row is tapped.
 */
class OffersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val VIEW_TYPE_REDEEM: Int = 1
    var offersList: MutableList<Offers> = mutableListOf()

    /**
     * Replaces the whole list with a copy of the query results, so later changes to the results
     * are not seen until this is called again.
     */
    fun update(offers: RealmResults<Offers>) {
        offersList.clear()
        offersList.addAll(offers)
        println(">>> " + offersList)
        notifyDataSetChanged()
    }

    /**
     * Both branches inflate the same layout, so every row gets a RewardViewHolder whatever the
     * view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_REDEEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_offer, parent, false)
            RewardViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_offer, parent, false)
            RewardViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val offer = offersList[position]
        // This cast only holds because onCreateViewHolder never builds any other holder type.
        holder as OffersAdapter.RewardViewHolder
        holder.bindView(offer)
    }

    override fun getItemCount(): Int {
        return offersList.size
    }

    /**
     * Every row has the same type, so all rows share one pool of recycled holders.
     */
    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_REDEEM
    }

    /**
     * The dialog cannot be cancelled with back or an outside tap, so the two close views in the
     * listener are the only way to dismiss it.
     */
    fun showOfferDialog(view: View, offer: Offers) {
        val offerDialog = DialogPlus.newDialog(view.context)
                .setContentHolder(ViewHolder(R.layout.offer_details))
                .setCancelable(false)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setOnClickListener(object : OnClickListener {

                    override fun onClick(dialog: DialogPlus, view: View) {
                        val id = view.id
                        when (id) {
                            R.id.btnClose ->
                                dialog.dismiss()
                            R.id.textView_close ->
                                dialog.dismiss()
                        }
                    }
                })
                .setExpanded(false)
                .create()
        Picasso.get().load(offer.thumbnailImgUrl).into(offerDialog.findViewById(R.id.ivOffer) as ImageView)
        (offerDialog.findViewById(R.id.tvOfferText) as TextView).text = offer.displayText
        offerDialog.show()
    }


    inner class RewardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Runs on recycled views, so the image, the text and the click listener are all set again
         * for each bind to replace what the last offer left behind.
         */
        fun bindView(offer: Offers) {
            // fit() waits until the target view has been measured, then scales the image to that
            // size and crops it to fill.
            val creator = Picasso.get()
                    .load(offer.thumbnailImgUrl)
                    .fit()
                    .centerCrop()
            creator.into(itemView.findViewById<ImageView>(R.id.ivOffer))

            val offerTextView: TextView = itemView.findViewById(R.id.tvOfferText)
            offerTextView.text = offer.displayText

            itemView.setOnClickListener({
                showOfferDialog(itemView, offer)
            })
        }
    }

    inner class RewardHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView() {
            val spendView: TextView = itemView.findViewById(R.id.tvSpendPoints)
            spendView.text = "You have ${UserPref.totalPoints} points to spend"
        }
    }

}
