/*
 * A RecyclerView adapter that shows one header row followed by one card per game. update copies
 * the Realm results into gameList behind a placeholder Game at index 0, so an adapter position can
 * be used directly as a gameList index, and getItemViewType only has to test for position 0. Game
 * rows show a thumbnail, name, prize, card colour and a countdown. The countdown is restarted when
 * a row is attached to the window and stopped when it is detached. Tapping a playable game starts
 * GameActivity through the weakly held fragment; tapping any other game opens a dialog.
 */
package com.taldeno.plcademo.adapters

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.iwgang.countdownview.CountdownView
import com.amplitude.api.Amplitude
import com.mursaat.extendedtextview.AnimatedGradientTextView
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnClickListener
import com.orhanobut.dialogplus.ViewHolder
import com.taldeno.plcademo.R
import com.taldeno.plcademo.activities.GameActivity
import com.taldeno.plcademo.extensions.Fonts
import com.taldeno.plcademo.extensions.setFont
import com.taldeno.plcademo.fragments.GamesFragment
import com.taldeno.plcademo.storage.Game
import com.squareup.picasso.Picasso
import io.realm.RealmResults
import java.lang.ref.WeakReference

class GamesAdapter(var fragment: WeakReference<GamesFragment>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var VIEW_TYPE_HEADER = 0
    private val VIEW_TYPE_GAME = 1

    var gameList: MutableList<Game> = mutableListOf()

    /**
     * Replaces all contents on each call. notifyDataSetChanged rebinds every row, including the
     * header, whose text is recomputed from the new list.
     */
    fun update(games : RealmResults<Game>){
        this.gameList.clear()
        // placeholder entry occupying the header row
        this.gameList.add(Game())
        this.gameList.addAll(games)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == VIEW_TYPE_HEADER){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_game_header, parent, false)
            val tvHeader = view.findViewById<TextView>(R.id.gameHeader)
            tvHeader.setFont(Fonts.LATO_REGULAR)
            return GameHeaderViewHolder(view)
        }
        else {
            return GameViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_game, parent, false).also { view ->
                view.findViewById<TextView>(R.id.tvName).setFont(Fonts.ARIMO_BOLD)
                view.findViewById<TextView>(R.id.tvPrize).setFont(Fonts.OPEN_SANS_REGULAR)
                view.findViewById<AnimatedGradientTextView>(R.id.tvTouchPlay).setFont(Fonts.NUNITO_BOLD)
            })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(getItemViewType(position) == VIEW_TYPE_HEADER){
            (holder as GameHeaderViewHolder).bindView()
        }
        else{
            // Position is at least 1 here, and the placeholder at index 0 keeps it aligned with
            // gameList, so no offset is needed.
            val game = gameList.get(position)
            (holder as GameViewHolder).bindView(game,position)

            setScaleAnimation(holder.itemView)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // adapterPosition is NO_POSITION (-1) while the adapter is being notified; the row is then
        // bound again, which sets its timer.
        val pos = holder.adapterPosition
        if (pos == RecyclerView.NO_POSITION) return
        (holder as? GameViewHolder)?.refreshTimer(gameList[pos].epochTimePlayableAt!! - System.currentTimeMillis());
    }

    /**
     * Stopping the countdown here keeps off-screen rows from ticking. onViewAttachedToWindow later
     * restarts it with a freshly computed remaining time.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? GameViewHolder)?.stopTimer();
    }

    /**
     * Grows the row from 30% to full size around its centre over 600 ms. It runs on every game
     * bind, so an update replays it on visible rows.
     */
    private fun setScaleAnimation(view: View) {
        var anim = ScaleAnimation(
                0.3f, 1.0f, 0.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        anim.setDuration(600);
        view.startAnimation(anim);
    }

    override fun getItemCount(): Int {
        return gameList.size
    }

    /**
     * Excludes the header placeholder. For example, 5 games give a size of 6 and a result of 5.
     * Before the first update the list is empty, so this returns -1.
     */
    fun getGameCount() : Int {
        return gameList.size-1
    }

    /**
     * Scans the whole list on every call, and the header bind may call it twice.
     */
    fun getPlayableGameCount() : Int {
        var count = 0
        for(game in gameList){
            if(game.isPlayable){
                count++;
            }
        }
        return count
    }

    private fun getHeaderPosition() = 0

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the header; every other position is a game.
        if(position == 0) return VIEW_TYPE_HEADER
        return VIEW_TYPE_GAME
    }

    inner class GameViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindView(game : Game, position: Int){
            // The listener is replaced on each bind and captures this game, so a recycled view
            // acts on the game it was last bound to.
            itemView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(it: View) {
                    if(game.isPlayable) {
                        val intent = Intent(fragment.get()!!.context, GameActivity::class.java)
                        fragment.get()!!.startActivity(intent)

                        Amplitude.getInstance().logEvent("CLICK_GAME")
                    }
                    else {
                        showNotPlayableDialog(itemView);
                    }
                }
            })

            Picasso.get().load(game.thumbnailUrl).into(itemView.findViewById<ImageView>(R.id.ivGame))

            itemView.findViewById<TextView>(R.id.tvName).text = game.name
            itemView.findViewById<TextView>(R.id.tvPrize).text = game.prizeText

            // The overlay in playableContainer is visible only for games that are not playable.
            if(game.isPlayable){
                itemView.findViewById<RelativeLayout>(R.id.playableContainer).visibility = View.GONE
            }
            else{
                itemView.findViewById<RelativeLayout>(R.id.playableContainer).visibility = View.VISIBLE
            }

            // Color.parseColor throws IllegalArgumentException on a malformed string, so
            // gameHexColor must be in a form such as "#RRGGBB".
            itemView.findViewById<CardView>(R.id.cvGame).setCardBackgroundColor(Color.parseColor(game.gameHexColor))

            // Remaining time in milliseconds. For example, playable at 1_000_060_000 with now at
            // 1_000_000_000 gives 60_000, a one-minute countdown.
            val leftTime = game.epochTimePlayableAt!! - System.currentTimeMillis()
            refreshTimer(leftTime);
        }

        /**
         * A positive value starts a countdown of that many milliseconds. Zero or a negative value
         * stops the countdown and shows all zeros.
         */
        fun refreshTimer(leftTime:Long) {
            if (leftTime > 0 ) {
                itemView.findViewById<CountdownView>(R.id.cdvPlayAgain).start(leftTime);
            } else {
                itemView.findViewById<CountdownView>(R.id.cdvPlayAgain).stop();
                itemView.findViewById<CountdownView>(R.id.cdvPlayAgain).allShowZero();
            }
        }

        fun stopTimer(){
            itemView.findViewById<CountdownView>(R.id.cdvPlayAgain).stop();
        }

    }

    inner class GameHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindView(){
            // Uses the singular wording only for exactly one game; for example, 3 gives "3 GAMES
            // TO PLAY".
            if(getPlayableGameCount() == 1){
                itemView.findViewById<TextView>(R.id.gameHeader).text = "1 GAME TO PLAY"
            }
            else {
                itemView.findViewById<TextView>(R.id.gameHeader).text = "${getPlayableGameCount()} GAMES TO PLAY"
            }
        }

    }

    /**
     * Builds a new dialog on each tap. The dialog is cancelable, and btnClose is the only view
     * whose click is handled; it dismisses the dialog.
     */
    fun showNotPlayableDialog(view: View){

        val dialog = DialogPlus.newDialog(view.context)
        .setContentHolder(ViewHolder(R.layout.dialog_notplayable))
        .setCancelable(true)
        .setGravity(Gravity.CENTER)
        .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        .setOnClickListener(OnClickListener{ dialog,v ->
            when(v.id){
                R.id.btnClose -> {
                    dialog.dismiss()
                }
            }
        })
        .setExpanded(false)
        .create();

        dialog.show();
    }
}
