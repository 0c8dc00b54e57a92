/*
 * Shows a fixed three-dish menu in a RecyclerView and lets the user toggle dishes on and off by
 * tapping them. update() fills menuList, and each MenuViewHolder binds one MenuItem from it. A tap
 * flips that item's isSelected flag and colour, then recomputes the total with calculateCost() and
 * pushes it to the MenuActivity held in the weak reference. getOrderedItems() and calculateCost()
 * both read the same isSelected flags, so they always reflect the taps made so far.
 */
package com.taldeno.plcademo.adapters

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.taldeno.plcademo.R
import com.taldeno.plcademo.activities.MenuActivity
import com.taldeno.plcademo.storage.MenuItem

import java.lang.ref.WeakReference

/**
 * The activity is held weakly; every click dereferences it with !!, so a tap after the activity is
 * collected throws.
 */
class MenuAdapter(val activity: WeakReference<MenuActivity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val VIEW_TYPE_MENU = 1
    var menuList: MutableList<MenuItem> = arrayListOf()

    /**
     * Each call appends three new entries without clearing menuList, so calling it twice lists
     * every dish twice.
     */
    fun update() {
        menuList.add(MenuItem().apply {
            this.itemName = "Chicken Schitnzel"
            // imageUrl holds a drawable resource id, not a URL; bindView passes it to
            // ContextCompat.getDrawable.
            this.imageUrl = R.mipmap.schnitzel
            this.itemPrice = 18.0
            this.isSelected = false
        })

        menuList.add(MenuItem().apply {
            this.itemName = "Angus Beef Burger"
            this.imageUrl = R.mipmap.burger
            this.itemPrice = 15.5
            this.isSelected = false
        })

        menuList.add(MenuItem().apply {
            this.itemName = "Meat Lover's Pizza"
            this.imageUrl = R.mipmap.pizza
            this.itemPrice = 22.0
            this.isSelected = false
        })
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.menu_item, parent, false)
        return MenuViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val menuItem = this.menuList[position]

        holder as MenuViewHolder
        holder.bindView(menuItem, position)
    }

    override fun getItemCount(): Int {
        return menuList.size
    }

    /**
     * There is only one row type, so onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_MENU
    }

    /**
     * Builds one "1x name" line per selected item, in list order; with Pizza and Burger selected
     * it yields "1x Angus Beef Burger\n1x Meat Lover's Pizza\n", and with nothing selected it
     * returns an empty string.
     */
    fun getOrderedItems(): String {
        var orderedItems = ""
        for (item in menuList) {
            if (item.isSelected!!) {
                orderedItems += "1x ${item.itemName}\n"
            }
        }

        return orderedItems
    }

    /**
     * Sums the prices of the selected items, for example Schnitzel 18.0 plus Burger 15.5 gives
     * 33.5. A null isSelected or itemPrice on any counted item throws.
     */
    fun calculateCost(): Double {
        var totalCost = 0.0
        for (item in menuList) {
            if (item.isSelected!!) {
                totalCost += item.itemPrice!!
            }
        }

        return totalCost
    }

    inner class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView(menuItem: MenuItem, position: Int) {
            this.itemView.findViewById<TextView>(R.id.tvItemName).text = menuItem.itemName
            // Produces text such as "$15.5", because the Double is printed as-is with no currency
            // formatting.
            this.itemView.findViewById<TextView>(R.id.tvItemCost).text = "$${menuItem.itemPrice}"
            this.itemView.findViewById<ImageView>(R.id.ivItem).background = ContextCompat.getDrawable(this.itemView.context, menuItem.imageUrl!!)

            // The colour is set on every bind because recycled rows keep the previous item's
            // background.
            if (menuItem.isSelected!!)
                this.itemView.findViewById<RelativeLayout>(R.id.menuRootView).setBackgroundColor(ContextCompat.getColor(this.itemView.context, R.color.goldDull))
            else
                this.itemView.findViewById<RelativeLayout>(R.id.menuRootView).setBackgroundColor(ContextCompat.getColor(this.itemView.context, R.color.white))

            this.itemView.findViewById<RelativeLayout>(R.id.menuRootView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (menuItem.isSelected!!) {
                        menuItem.isSelected = false
                        this@MenuViewHolder.itemView.findViewById<RelativeLayout>(R.id.menuRootView).setBackgroundColor(ContextCompat.getColor(this@MenuViewHolder.itemView.context, R.color.white))
                    } else {
                        menuItem.isSelected = true
                        this@MenuViewHolder.itemView.findViewById<RelativeLayout>(R.id.menuRootView).setBackgroundColor(ContextCompat.getColor(this@MenuViewHolder.itemView.context, R.color.goldDull))
                    }

                    // Runs after the flag flips, so the total already includes or excludes the
                    // item just tapped.
                    activity.get()!!.updateTotal(calculateCost())
                }
            })
        }
    }
}
