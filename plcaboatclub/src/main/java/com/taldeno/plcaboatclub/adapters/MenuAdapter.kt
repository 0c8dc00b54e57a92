/*
 * Lists a fixed three-dish food menu and lets the user toggle each dish on or off, reporting the
 * running total to the MenuActivity it was built with. update appends hard-coded MenuItem entries
 * to menuList and redraws, and MenuViewHolder binds each entry and flips its isSelected flag on
 * tap. Selection lives on the MenuItem objects themselves, so getOrderedItems and calculateCost
 * read whatever taps have left there.
 */
package com.taldeno.plcaboatclub.adapters

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.activities.MenuActivity
import com.taldeno.plcaboatclub.storage.MenuItem
import java.lang.ref.WeakReference

class MenuAdapter(val activity: WeakReference<MenuActivity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Returned for every position, so onCreateViewHolder ignores viewType.
     */
    private val VIEW_TYPE_MENU = 1
    /**
     * Backing list for every position; its items also carry the selection flags the totals read.
     */
    var menuList: MutableList<MenuItem> = mutableListOf()

    /**
     * Appends rather than replaces: one call on an empty list gives 3 items, and a second call
     * gives 6, with each dish listed twice.
     */
    fun update() {
        val schnitzel = MenuItem()
        schnitzel.itemName = "Chicken Schitnzel"
        schnitzel.imageUrl = R.mipmap.schnitzel
        schnitzel.itemPrice = 18.00
        schnitzel.isSelected = false

        menuList.add(schnitzel)

        val burger = MenuItem()
        burger.itemName = "Angus Beef Burger"
        burger.imageUrl = R.mipmap.burger
        burger.itemPrice = 15.50
        burger.isSelected = false

        menuList.add(burger)

        val pizza = MenuItem()
        pizza.itemName = "Meat Lover's Pizza"
        pizza.imageUrl = R.mipmap.pizza
        pizza.itemPrice = 22.00
        pizza.isSelected = false

        menuList.add(pizza)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.menu_item, parent, false)

        return MenuViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val menuItem = menuList[position]
        (holder as MenuViewHolder).bindView(menuItem, position)
    }

    override fun getItemCount(): Int {
        return menuList.size
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_MENU
    }

    /**
     * Emits one line per selected item in list order, always with quantity 1 because selection is
     * a yes/no flag; with burger and pizza selected the result is "1x Angus Beef Burger\n1x Meat
     * Lover's Pizza\n", and with none selected it is an empty string.
     */
    fun getOrderedItems() : String {
        var items = ""

        for (menuItem in menuList) {
            if (menuItem.isSelected!!) {
                items = items.plus("1x " + menuItem.itemName + "\n")
            }
        }

        return items
    }

    /**
     * Sums itemPrice over the selected items, for example schnitzel plus pizza is 18.00 + 22.00 =
     * 40.0; with none selected it returns 0.0.
     */
    fun calculateCost() : Double {
        var cost = 0.0

        for (menuItem in menuList) {
            if (menuItem.isSelected!!) {
                cost += menuItem.itemPrice!!
            }
        }

        return cost
    }

    inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindView(menuItem: MenuItem, position: Int) {
            itemView.findViewById<TextView>(R.id.tvItemName).text = menuItem.itemName
            // Double.toString keeps one decimal for whole and half values, so 18.00 shows as
            // "$18.0" and 15.50 as "$15.5".
            itemView.findViewById<TextView>(R.id.tvItemCost).text = "$" + menuItem.itemPrice.toString()
            itemView.findViewById<ImageView>(R.id.ivItem).background = ContextCompat.getDrawable(itemView.context, menuItem.imageUrl!!)

            // Both colours are set on every bind because holders are recycled; otherwise a row
            // reused from a selected item would stay gold.
            if (menuItem.isSelected!!) {
                itemView.findViewById<RelativeLayout>(R.id.menuRootView).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.goldDull))
            } else {
                itemView.findViewById<RelativeLayout>(R.id.menuRootView).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
            }

            // Replaced on every bind so the lambda captures the item now shown. A tap changes the
            // flag and colour in place without notifying the adapter, then recomputes the whole
            // total from menuList.
            itemView.findViewById<RelativeLayout>(R.id.menuRootView).setOnClickListener {
                if (menuItem.isSelected!!) {
                    menuItem.isSelected = false
                    itemView.findViewById<RelativeLayout>(R.id.menuRootView).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
                } else {
                    menuItem.isSelected = true
                    itemView.findViewById<RelativeLayout>(R.id.menuRootView).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.goldDull))
                }

                activity.get()!!.updateTotal(calculateCost())
            }
        }
    }

}
