/*
 * Lists club offers loaded from Realm, each with a remote thumbnail and caption. update() replaces
 * the adapter's list with the query results and redraws. Tapping a row opens GameActivity through
 * the fragment held in the weak reference, passing the offer's URL and a "from" tag. The fragment
 * also supplies the Context for the Intent and for the fallback toast. showOfferDialog() builds a
 * separate full-screen details dialog.
 */
package com.taldeno.plcademo.adapters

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
import com.orhanobut.dialogplus.OnClickListener
import com.orhanobut.dialogplus.ViewHolder
import com.taldeno.plcademo.R
import com.taldeno.plcademo.activities.GameActivity
import com.taldeno.plcademo.fragments.MyClubFragment
import com.taldeno.plcademo.preferences.UserPref
import com.taldeno.plcademo.storage.Attractors
import com.squareup.picasso.Picasso

import io.realm.RealmResults

import java.lang.ref.WeakReference

class MyClubAdapter(var fragment: WeakReference<MyClubFragment>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val VIEW_TYPE_REDEEM = 1
    var myClubList: MutableList<Attractors> = arrayListOf()

    /**
     * Clears the list before adding, so repeated calls keep only the latest results rather than
     * accumulating them.
     */
    fun update(myclub: RealmResults<Attractors>) {
        myClubList.clear()
        myClubList.addAll(myclub)
        println(">>> $myClubList")
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_offer, parent, false)
        return RewardViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myClub = this.myClubList[position]

        holder as RewardViewHolder
        holder.bindView(myClub)
    }

    override fun getItemCount(): Int {
        return myClubList.size
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_REDEEM
    }

    inner class RewardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView(myClub: Attractors) {
            // Picasso resizes the image to the ImageView's measured size with fit(), then crops it
            // to fill with centerCrop().
            Picasso.get().load(myClub.thumbnailS3Key).fit().centerCrop().into(this.itemView.findViewById<ImageView>(R.id.ivOffer))
            this.itemView.findViewById<TextView>(R.id.tvOfferText).text = myClub.displayText

            this.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    // An external link takes precedence. The fullscreen key is used only when the
                    // link is null or empty, and a toast is shown when both are missing. Each
                    // branch dereferences the fragment with !!, so the tap throws if the fragment
                    // has been collected.
                    if (myClub.externalLinkUrl != null && myClub.externalLinkUrl != "") {
                        val intent = Intent(fragment.get()!!.context, GameActivity::class.java)
                        // GameActivity receives "from" set to "external" or "full" to say what
                        // kind of URL arrives in the "url" extra.
                        intent.putExtra("from", "external")
                        intent.putExtra("url", myClub.externalLinkUrl)
                        this@MyClubAdapter.fragment.get()!!.startActivity(intent)
                    } else if (myClub.fullscreenS3Key != null && myClub.fullscreenS3Key != "") {
                        val intent = Intent(fragment.get()!!.context, GameActivity::class.java)
                        intent.putExtra("from", "full")
                        intent.putExtra("url", myClub.fullscreenS3Key)
                        this@MyClubAdapter.fragment.get()!!.startActivity(intent)
                    } else {
                        Toast.makeText(this@MyClubAdapter.fragment.get()!!.context, "No Clubs found!", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    inner class RewardHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView() {
            // Fills tvSpendPoints with the current UserPref.totalPoints, read at bind time.
            this.itemView.findViewById<TextView>(R.id.tvSpendPoints).text = "You have ${UserPref.totalPoints} points to spend"
        }
    }

    /**
     * Builds the dialog from myclub_details at full width and height. Because it is not
     * cancelable, back presses and outside taps leave it open.
     */
    fun showOfferDialog(view: View) {
        val dialog = DialogPlus.newDialog(view.context)
                .setContentHolder(ViewHolder(R.layout.myclub_details))
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setOnClickListener(object : OnClickListener {
                    override fun onClick(dialog: DialogPlus, _view: View) {
                        // Only btnClose is handled, so it is the only way to dismiss the dialog;
                        // clicks on any other view do nothing.
                        when (_view.id) {
                            R.id.btnClose -> dialog.dismiss()
                        }
                    }
                })
                .setExpanded(false)
                .create()

        dialog.show()
    }
}
