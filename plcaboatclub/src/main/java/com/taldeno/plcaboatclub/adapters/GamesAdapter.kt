/*
 * Feeds a RecyclerView with one header row at position 0, followed by one row per Game. update
 * puts a placeholder Game ahead of the Realm results, so each adapter position equals its list
 * index. The header shows how many games are playable. Each game row shows a thumbnail, name,
 * prize, card colour and a countdown to epochTimePlayableAt. Countdowns start on bind and on
 * attach and stop on detach; tapping a playable row opens GameActivity through the weakly held
 * fragment, and tapping any other row opens a dialog.
 */
package com.taldeno.plcaboatclub.adapters

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView

import com.amplitude.api.Amplitude
import com.mursaat.extendedtextview.AnimatedGradientTextView
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnClickListener
import com.orhanobut.dialogplus.ViewHolder
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.activities.GameActivity
import com.taldeno.plcaboatclub.extensions.Fonts
import com.taldeno.plcaboatclub.extensions.setFont
import com.taldeno.plcaboatclub.fragments.GamesFragment
import com.taldeno.plcaboatclub.storage.Game
import com.squareup.picasso.Picasso

import io.realm.RealmResults

import kotlinx.android.synthetic.main.item_game.view.*
import kotlinx.android.synthetic.main.item_game_header.view.*

import java.lang.ref.WeakReference
import java.util.ArrayList

class GamesAdapter(var fragment: WeakReference<GamesFragment>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val VIEW_TYPE_HEADER = 0
    private val VIEW_TYPE_GAME = 1
    /**
     * After update, index 0 holds the header placeholder. Before the first update the list is
     * empty and no rows are shown.
     */
    var gameList: MutableList<Game> = ArrayList()

    fun update(games: RealmResults<Game>) {
        gameList.clear()
        gameList.add(Game()) //add header item
        gameList.addAll(games)
        // Rebinds every visible row, so the header's playable count is recomputed as well.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_HEADER) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_game_header, parent, false)

            // Fonts are applied once at inflation because they never vary per item; binding only
            // changes text.
            view.findViewById<TextView>(R.id.gameHeader).setFont(Fonts.LATO_REGULAR)

            return GameHeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_game, parent, false)

            view.findViewById<TextView>(R.id.tvName).setFont(Fonts.ARIMO_BOLD)
            view.findViewById<TextView>(R.id.tvPrize).setFont(Fonts.OPEN_SANS_REGULAR)
            view.findViewById<AnimatedGradientTextView>(R.id.tvTouchPlay)
                .setFont(Fonts.NUNITO_BOLD)

            return GameViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            (holder as GameHeaderViewHolder).bindView()
        } else {
            // Position maps straight to the list index because of the placeholder; for example,
            // position 3 is the third game from the results.
            val game = gameList[position]
            (holder as GameViewHolder).bindView(game, position)
            // The scale-in replays on every bind, including when a recycled row scrolls back into
            // view.
            setScaleAnimation(holder.itemView)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val pos = holder.adapterPosition
        // NO_POSITION (-1) while a data change is pending: the row is then bound again, which sets
        // its timer.
        if (pos == RecyclerView.NO_POSITION) return
        // The header holder casts to null, so only game rows get a timer.
        val gameHolder = (holder as? GameViewHolder)
        // A row whose epochTimePlayableAt is null throws here.
        gameHolder?.refreshTimer(gameList[pos].epochTimePlayableAt!! - System.currentTimeMillis())
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val gameHolder = (holder as? GameViewHolder)
        gameHolder?.stopTimer()
    }

    private fun setScaleAnimation(view: View) {
        // Grows the row from 30% to full size around its own centre.
        val anim = ScaleAnimation(
            0.3f, 1.0f, 0.3f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.duration = 600

        view.startAnimation(anim)
    }

    override fun getItemCount(): Int {
        return gameList.size
    }

    fun getGameCount(): Int {
        // Subtracts the header slot, so an update with no games gives 0, while calling this before
        // any update gives -1.
        return gameList.size - 1
    }

    fun getPlayableGameCount(): Int {
        // Iterates the whole list, so the index-0 placeholder's isPlayable value is counted along
        // with the real games.
        return gameList.count { it.isPlayable }
    }

    private fun getHeaderPosition(): Int {
        return 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            VIEW_TYPE_HEADER
        } else {
            VIEW_TYPE_GAME
        }
    }

    fun showNotPlayableDialog(view: View) {
        val dialog = DialogPlus.newDialog(view.context)
            .setContentHolder(ViewHolder(R.layout.dialog_notplayable))
            .setCancelable(true)
            .setGravity(Gravity.CENTER)
            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(dialog: DialogPlus, view: View) {
                    if (view.id == R.id.btnClose) {
                        dialog.dismiss()
                    }
                }
            })
            .setExpanded(false)
            .create()
        dialog.show()
    }

    inner class GameHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView() {
            // Picks singular or plural wording; for example, 3 gives "3 GAMES TO PLAY" and 0 gives
            // "0 GAMES TO PLAY".
            if (getPlayableGameCount() == 1) {
                itemView.gameHeader.text = "1 GAME TO PLAY"
            } else {
                itemView.gameHeader.text = getPlayableGameCount().toString() + " GAMES TO PLAY"
            }
        }
    }

    inner class GameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindView(game: Game, position: Int) {
            // The listener is reassigned on every bind, so a recycled view acts on the game it
            // currently shows rather than on an earlier one.
            itemView.setOnClickListener {
                if (game.isPlayable) {
                    // Needs the fragment to still be referenced, because get() returns null once
                    // it has been collected.
                    val intent = Intent(fragment.get()!!.context, GameActivity::class.java)
                    fragment.get()!!.startActivity(intent)

                    Amplitude.getInstance().logEvent("CLICK_GAME")
                } else {
                    showNotPlayableDialog(itemView)
                }
            }

            Picasso.get().load(game.thumbnailUrl).into(itemView.ivGame)

            itemView.tvName.text = game.name
            itemView.tvPrize.text = game.prizeText

            // playableContainer is visible only while the game is not playable.
            if (game.isPlayable) {
                itemView.playableContainer.visibility = View.GONE
            } else {
                itemView.playableContainer.visibility = View.VISIBLE
            }

            // Color.parseColor throws IllegalArgumentException if gameHexColor is not a valid
            // colour string.
            itemView.cvGame.setCardBackgroundColor(Color.parseColor(game.gameHexColor))

            // Remaining time is in milliseconds; a game playable at now plus 90000 gives 90000,
            // which starts a 90-second countdown.
            val leftTime = game.epochTimePlayableAt!! - System.currentTimeMillis()
            refreshTimer(leftTime)

        }

        fun refreshTimer(leftTime: Long) {
            // Zero or negative means the time has already passed, so the countdown is halted and
            // shows all zeros instead of counting.
            if (leftTime > 0) {
                itemView.cdvPlayAgain.start(leftTime)
            } else {
                itemView.cdvPlayAgain.stop()
                itemView.cdvPlayAgain.allShowZero()
            }
        }

        /**
         * Called on detach; the next bind or attach restarts the countdown from a freshly computed
         * remaining time.
         */
        fun stopTimer() {
            itemView.cdvPlayAgain.stop()
        }
    }
}
