/*
 * Shows Attractors records as image-and-text cards and turns a tap on a card into a GameActivity
 * launch or a toast. update copies the given RealmResults into myClubList, which onBindViewHolder
 * indexes by position. RewardViewHolder loads each card's thumbnail and routes its click through
 * the fragment. showOfferDialog opens a details dialog and RewardHeaderViewHolder renders a points
 * line; neither reads myClubList.
 */
package com.taldeno.plcaboatclub.adapters

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.activities.GameActivity
import com.taldeno.plcaboatclub.fragments.MyClubFragment
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.storage.Attractors
import com.squareup.picasso.Picasso
import io.realm.RealmResults
import java.lang.ref.WeakReference

class MyClubAdapter(var fragment: WeakReference<MyClubFragment>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Returned for every position, so onCreateViewHolder always inflates item_offer into a
     * RewardViewHolder.
     */
    private val VIEW_TYPE_REDEEM = 1
    var myClubList : MutableList<Attractors> = mutableListOf()

    fun update(myclub : RealmResults<Attractors>) {
        // Clearing first makes each update a full replacement, so the list matches myclub's order
        // and size, including when myclub is empty.
        this.myClubList.clear()
        this.myClubList.addAll(myclub)
        println(">>> " + this.myClubList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_offer, parent, false)

        return RewardViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myClub = myClubList[position]
        (holder as RewardViewHolder).bindView(myClub)
    }

    override fun getItemCount(): Int {
        return myClubList.size
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_REDEEM
    }

    fun showOfferDialog(view: View) {
        // Non-cancelable, so back presses and outside taps leave it open. The only way to dismiss
        // it is a click on btnClose; other clicks are ignored.
        val dialog = DialogPlus.newDialog(view.context)
                .setContentHolder(ViewHolder(R.layout.myclub_details))
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setOnClickListener { dialog, view ->
                    if (view.id == R.id.btnClose)
                        dialog.dismiss()
                }
                .setExpanded(false)
                .create()

        dialog.show()
    }

    inner class RewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindView(myClub: Attractors) {
            //Load image into the image view
            val creator = Picasso.get()
                    .load(myClub.thumbnailS3Key)
                    .fit().centerCrop()

            creator.into(itemView.findViewById<ImageView>(R.id.ivOffer))

            itemView.findViewById<TextView>(R.id.tvOfferText).setText(myClub.displayText)

            itemView.setOnClickListener {
                // The external link wins when both fields are set, and an empty string counts as
                // absent. For example, externalLinkUrl "" with a non-empty fullscreenS3Key
                // launches with from = "full".
                if (myClub.externalLinkUrl != null && myClub.externalLinkUrl != "") {
                    val intent = Intent(this@MyClubAdapter.fragment.get()!!.context, GameActivity::class.java)
                    // GameActivity receives the chosen value under "url" and its source under
                    // "from".
                    intent.putExtra("from", "external")
                    intent.putExtra("url", myClub.externalLinkUrl)
                    this@MyClubAdapter.fragment.get()!!.startActivity(intent)
                } else if (myClub.fullscreenS3Key != null && myClub.fullscreenS3Key != "") {
                    val intent = Intent(this@MyClubAdapter.fragment.get()!!.context, GameActivity::class.java)
                    intent.putExtra("from", "full")
                    intent.putExtra("url", myClub.fullscreenS3Key)
                    this@MyClubAdapter.fragment.get()!!.startActivity(intent)
                } else {
                    // Reached when both fields are null or empty.
                    Toast.makeText(this@MyClubAdapter.fragment.get()!!.context, "No Clubs found!", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    inner class RewardHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //Shows how many points can be spent
        fun bindView() {
            // Concatenation prints totalPoints as it is, for example 120 becomes "You have 120
            // points to spend".
            itemView.findViewById<TextView>(R.id.tvSpendPoints).text = "You have " + UserPref.totalPoints + " points to spend"
        }
    }

}
