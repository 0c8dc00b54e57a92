/*
 * Shows a reward list headed by a points summary in a RecyclerView. update copies the query
 * results behind a placeholder at index 0, so list index and adapter position match.
 * getItemViewType marks position 0 as the header, and onCreateViewHolder and onBindViewHolder pick
 * the holder and binding by that type.
 */
package com.taldeno.plcaboatclub.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.storage.Redeem

import io.realm.RealmResults

class RedeemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var VIEW_TYPE_HEADER: Int = 0
    private val VIEW_TYPE_REDEEM: Int = 1
    var redeemList: MutableList<Redeem> = mutableListOf()

    /**
     * The list starts empty, so nothing shows until this runs. It rebuilds the whole list and
     * refreshes every row at once rather than reporting single changes.
     */
    fun update(redeems: RealmResults<Redeem>) {
        redeemList.clear()
        // Placeholder entry occupying the header position
        redeemList.add(Redeem())
        redeemList.addAll(redeems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_HEADER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reward_header, parent, false)
            RewardHeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_reward, parent, false)
            RewardViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            holder as RewardHeaderViewHolder
            holder.bindView()
        } else {
            // No offset is needed here: with the placeholder at 0, position 1 is the first query
            // result and position 2 the second.
            val redeem = redeemList[position]
            holder as RewardViewHolder
            holder.bindView(redeem)
        }
    }

    /**
     * The count includes the placeholder, so three results give four rows, and empty results still
     * give the header alone.
     */
    override fun getItemCount(): Int {
        return redeemList.size
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEW_TYPE_HEADER
        }
        return VIEW_TYPE_REDEEM
    }

    inner class RewardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView(redeem: Redeem) {
            val nameView: TextView = itemView.findViewById(R.id.tvName)
            nameView.text = redeem.name
            val costView: TextView = itemView.findViewById(R.id.tvCost)
            costView.text = redeem.cost

        }
    }

    inner class RewardHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView() {
            val spendView: TextView = itemView.findViewById(R.id.tvSpendPoints)
            // Points are read from preferences on each bind, so the header shows a new total only
            // once it is rebound, for example after update.
            spendView.text = "You have ${UserPref.totalPoints} points to spend"


        }
    }

}
