/*
 * Lists redeemable rewards beneath a header that shows the user's points. update puts a
 * placeholder Redeem at index 0 and then the Realm results, so list indexes match adapter
 * positions. For example, with two results getItemCount returns 3. Position 0 binds the header
 * from UserPref.totalPoints, and positions 1 and 2 bind each reward's name and cost.
 */
package com.taldeno.plcademo.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.taldeno.plcademo.R
import com.taldeno.plcademo.preferences.UserPref
import com.taldeno.plcademo.storage.Redeem

import io.realm.RealmResults

class RedeemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var VIEW_TYPE_HEADER = 0
    private val VIEW_TYPE_REDEEM = 1
    var redeemList: MutableList<Redeem> = mutableListOf()

    fun update(redeems: RealmResults<Redeem>) {
        redeemList.clear()
        // Placeholder entry occupying the header position
        redeemList.add(Redeem())
        // Result i lands at position i + 1, and the placeholder is counted but never bound.
        redeemList.addAll(redeems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Header and reward rows differ in both layout and holder class, and onBindViewHolder
        // casts using the same getItemViewType, so the two must stay paired.
        if (viewType == VIEW_TYPE_HEADER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reward_header, parent, false)
            return RewardHeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reward, parent, false)
            return RewardViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header reads UserPref.totalPoints at bind time, so the total shown changes only when
        // this row is rebound.
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            (holder as RewardHeaderViewHolder).bindView()
        }
            else {

            val redeem = redeemList[position]
            (holder as RewardViewHolder).bindView(redeem)
        }
    }


    /**
     * Before the first update this is 0 and nothing is shown, not even the header; afterwards it
     * is at least 1.
     */
    override fun getItemCount(): Int {
        return redeemList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the header only because update always inserts the placeholder first.
        if (position == 0) {
            return VIEW_TYPE_HEADER
        }
        return VIEW_TYPE_REDEEM
    }

    inner class RewardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindView(redeem: Redeem) {
            itemView.findViewById<TextView>(R.id.tvName).text = redeem.name
            itemView.findViewById<TextView>(R.id.tvCost).text = redeem.cost
        }
    }

    inner class RewardHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView() {
            itemView.findViewById<TextView>(R.id.tvSpendPoints).text = "You have ${UserPref.totalPoints} points to spend"
        }
    }
}
