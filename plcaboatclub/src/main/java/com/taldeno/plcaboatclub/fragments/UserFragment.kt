package com.taldeno.plcaboatclub.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import com.birbit.android.jobqueue.JobManager
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringChain
import com.facebook.rebound.SpringUtil
import com.taldeno.plcaboatclub.App
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.events.UserProfileEvent
import com.taldeno.plcaboatclub.jobs.GetNotificationJob
import com.taldeno.plcaboatclub.jobs.GetUserJob
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.storage.FlashMessage
import com.squareup.picasso.Picasso

import io.realm.RealmResults

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_user.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment to display User Profile
 */

class UserFragment : Fragment() {

    private lateinit var animation: Animation
    private val timePerDistance: Double = 7.0
    private var mSpringChain: SpringChain? = null
    private var hasLaidView: Boolean = false

    private val minTime: Long = 1750

    @Inject
    lateinit var jobManager: JobManager

    private var notificationResults: RealmResults<FlashMessage>? = null
    private var flashMessage: FlashMessage = FlashMessage()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.activityComponent.inject(this)


        // Tension and friction for the main and attachment springs of the chain. The second
        // listener acts only once its spring is at rest at 1.0.
        mSpringChain = SpringChain.create(40, 6, 40, 6)
                .addSpring(object : SimpleSpringListener() {
                    override fun onSpringUpdate(spring: Spring?) {
                        val mappedValue = SpringUtil.mapValueFromRangeToRange(
                                spring!!.currentValue, 0.0, 1.0, 0.0, 1.0).toFloat()
                        if (view?.userContainer == null) {
                            return
                        }
                    }
                })
                .addSpring(object : SimpleSpringListener() {
                    override fun onSpringUpdate(spring: Spring?) {
                        val mappedValue = SpringUtil.mapValueFromRangeToRange(
                                spring!!.currentValue, 0.0, 1.0, 0.0, 1.0).toFloat()
                        if (view?.userContainer == null) {
                            return
                        }

                        if (spring.isAtRest && spring.endValue == 1.0) {

                            val progressBarStartXPos = view!!.progressBar.x

                            // Centres the marker on the bar's left edge by moving it back by half
                            // its own width.
                            view!!.progressBarPos.x = progressBarStartXPos - (view!!.progressBarPos.width / 2)

                            val percentP: Float
                            // When there is no next-tier level, the bar is shown as full; this
                            // also keeps the division away from zero.
                            if (UserPref.nextTierPointLevel == 0) {
                                percentP = 1F
                            } else {
                                percentP = UserPref.totalPoints.toFloat() / UserPref.nextTierPointLevel
                            }

                            val progressBarWidth = view!!.progressBar.width

                            val progressbarTopLayoutWidth = progressBarWidth * percentP

                            val progressBarTopPercent = progressbarTopLayoutWidth

                            val progressBarTopLayoutParam = view!!.progressBarTop.layoutParams

                            val progressBarTopStartWidth = view!!.progressBarPos.translationX

                            val progressBarTopEndWidth = view!!.progressBarPos.translationX + progressBarTopPercent

                            if (view!!.progressBarTop != null) {
                                view!!.progressBarPos.translationX = 0f
                            }
                        }
                    }
                })
                // Control spring is the first spring registered.
                .setControlSpringIndex(0)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_user, container, false)
        reload = rootView.reload_profile
        layer = rootView.status_layer
        animation = AnimationUtils.loadAnimation(context, R.anim.rotation)
        jobManager.addJobInBackground(GetNotificationJob())
        // A manual reload queues fresh user and notification jobs, then redraws from the values
        // stored now and replays the tier animation. Those values may not yet include the results
        // of the jobs just queued.
        reload.setOnClickListener{ it ->
            println("reload called::::")
            reload.startAnimation(animation)
            jobManager.addJobInBackground(GetUserJob())
            jobManager.addJobInBackground(GetNotificationJob())
            // Puts the layer back at the left before animateTier moves it again.
            layer.x = 0F
            setUserValues()
            val progressBarStartXPos = view!!.progressBar.x
            view!!.progressBarPos.x = progressBarStartXPos - (view!!.progressBarPos.width / 2)
            val percentP:Float
            if(UserPref.nextTierPointLevel == 0){
                percentP = 1F
            }else{
                percentP = UserPref.totalPoints.toFloat() / UserPref.nextTierPointLevel
            }
            println("progressPercent")
            println(percentP)
            val progressBarWidth = view!!.progressBar.width
            val progressbarTopLayoutWidth = percentP * progressBarWidth
            val progressBarTopPercent = progressbarTopLayoutWidth
            val progressBarTopLayoutParam = view!!.progressBarTop.layoutParams
            val progressBarTopStartWidth = view!!.progressBarPos.translationX
            val progressBarTopEndWidth = view!!.progressBarPos.translationX + progressBarTopPercent
            if (view!!.progressBarTop != null) {
                view!!.progressBarPos.translationX = 0F
            }
            animateTier(layer, progressBarTopLayoutParam)
        }

        rootView.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first so this setup runs only on the first
                        // layout, once real view widths are known.
                        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Marks that the view has been laid out, so setUserVisibleHint can start
                        // fetching the user.
                        hasLaidView = true
                        // Setting the control spring's end to 1 starts the chain, and the other
                        // springs follow it.
                        mSpringChain!!.controlSpring.endValue = 1.0

                        val progressBarStartXPos = view!!.progressBar.x

                        view!!.progressBarPos.x = progressBarStartXPos - (view!!.progressBarPos.width / 2)

                        layer.x = view!!.progressBarPos.x

                        var percentP:Float
                        if(UserPref.nextTierPointLevel == 0){
                            percentP = 1F
                        }else{
                             percentP = UserPref.totalPoints.toFloat() / UserPref.nextTierPointLevel
                        }

                        if (view!!.progressBarTop != null) {
                            view!!.progressBarPos.translationX = 0F
                        }

                        val progressBarTopLayoutParam = view!!.progressBarTop.layoutParams

                        animateTier(layer, progressBarTopLayoutParam)

                    }
                })
        return rootView
    }


    /**
     * Grows the filled bar and moves the marker and the status layer together to the offset for
     * the current points. The layer is reset to 0 first so each run starts from the left edge.
     */
    fun animateTier(layer: RelativeLayout, layoutParams: ViewGroup.LayoutParams){

        layer.translationX = 0F

        // Every frame writes the same value to the bar width, the marker translation and the layer
        // translation, so the three stay aligned.
        val widthAnimator = ValueAnimator.ofFloat(0F, calculateProgress(UserPref.totalPoints, UserPref.tierLevelText)).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                if (view?.progressBarTop != null) {
                    layoutParams.width = value.toInt()
                    view!!.progressBarTop.layoutParams = layoutParams
                    view!!.progressBarPos.translationX = value
                    layer.translationX = value
                }
            }
        }


        // Waits 200 ms, then runs for minTime (1750 ms), slowing towards the end.
        with(widthAnimator) {
            startDelay = 200
            duration = minTime
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    /**
     * Turns the point total into a pixel offset along the tier bar, which is split into five equal
     * segments, one per tier. Each tier spans a fixed number of points, and full tiers below the
     * current one each add their pixel count.
     */
    fun calculateProgress(totalPoints: Int, tlt :String): Float {
        // Before layout the tier view's width is still 0, so the stored device width is used
        // instead.
        var screenWidth = view!!.tier2.width
        if(view!!.tier2.width == 0){
            screenWidth = UserPref.deviceWidth
        }
        // Example: a width of 1000 px gives 200 px per segment, so one bronze pixel is 5000 / 200
        // = 25 points. All arithmetic here is Int division, so remainders are dropped.
        val noOfSegment = screenWidth/5
        // The first 10000 points come before the bar starts. With 12000 points, totalPts is 2000,
        // which moves bronze 2000 / 25 = 80 px.
        var totalPts = Math.max(totalPoints - 10000, 0)
        val bronzeMaxPts = 5000
        val silverMaxPts = 5000
        val goldMaxPts = 5000
        val platMaxPts = 20000
        val diaMaxPts = 5000
        val bronzeStep = bronzeMaxPts / noOfSegment
        var noOfpxtoMove = 0

        // The test is whether the lower-cased tier text is contained in the tier word, so a
        // partial text such as "plat" also matches. The branches are not exclusive, and a later
        // match overwrites an earlier result.
        if ("bronze".contains(tlt.toLowerCase())) {
            val onepx = bronzeMaxPts / noOfSegment
            noOfpxtoMove = totalPts / onepx
        }

        if ("silver".contains(tlt.toLowerCase())) {
            val bronze = (bronzeMaxPts / noOfSegment)
            val noOfpxtoMove1 = bronzeMaxPts / bronze
            val silver = (silverMaxPts / noOfSegment)
            // Example for silver with a 1000 px width and 17000 points: bronze contributes 5000 /
            // 25 = 200 px, and (7000 − 5000) / 25 = 80 px more gives 280 px.
            noOfpxtoMove = ((totalPts - bronzeMaxPts) / silver) + noOfpxtoMove1
        }

        if ("gold".contains(tlt.toLowerCase())) {
            val bronze = (bronzeMaxPts / noOfSegment)
            val noOfpxtoMove1 = bronzeMaxPts / bronze
            val silver = (silverMaxPts / noOfSegment)
            val noOfpxtoMove2 = silverMaxPts / silver
            val gold = (goldMaxPts / noOfSegment)
            noOfpxtoMove = ((totalPts - bronzeMaxPts - silverMaxPts) / gold) + noOfpxtoMove1 + noOfpxtoMove2
        }

        if ("platinum".contains(tlt.toLowerCase())) {
            val bronze = (bronzeMaxPts / noOfSegment)
            val noOfpxtoMove1 = bronzeMaxPts / bronze
            val silver = (silverMaxPts / noOfSegment)
            val noOfpxtoMove2 = silverMaxPts / silver
            val gold = (goldMaxPts / noOfSegment)
            val noOfpxtoMove3 = goldMaxPts / gold
            // Platinum spans 20000 points over one segment, so each pixel is worth four times as
            // many points as in the other tiers.
            val plat = (platMaxPts / noOfSegment)
            noOfpxtoMove = ((totalPts - bronzeMaxPts - silverMaxPts - goldMaxPts) / plat) + noOfpxtoMove1 + noOfpxtoMove2 + noOfpxtoMove3
        }

        if ("diamond".contains(tlt.toLowerCase())) {
            val bronze = (bronzeMaxPts / noOfSegment)
            val noOfpxtoMove1 = bronzeMaxPts / bronze
            val silver = (silverMaxPts / noOfSegment)
            val noOfpxtoMove2 = silverMaxPts / silver
            val gold = (goldMaxPts / noOfSegment)
            val noOfpxtoMove3 = goldMaxPts / gold
            val plat = (platMaxPts / noOfSegment)
            val noOfpxtoMove4 = platMaxPts / plat
            val dia = (diaMaxPts / noOfSegment)
            noOfpxtoMove = ((totalPts - bronzeMaxPts - silverMaxPts - goldMaxPts - platMaxPts) / dia) + noOfpxtoMove1 + noOfpxtoMove2 + noOfpxtoMove3 + noOfpxtoMove4
        }
        return noOfpxtoMove.toFloat()
    }

    /**
     * Linear map of x from one range into another. Example: 5 in 0..10 mapped into 0..100 gives
     * 50. An input range of zero width divides by zero.
     */
    fun mapFromRangeToRange(x: Float, in_min: Float, in_max: Float, out_min: Float, out_max: Float): Float {
        return (x - in_min) * (out_max - out_min) / (in_max - in_min) + out_min
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fade has zero duration, so the overlay is hidden at once when the animation ends.
        this.view!!.btnEarnedOk.setOnClickListener{
            this.view!!.vEarnedOverlay.animate()
                    .alpha(0F)
                    .setDuration(0)
                    .setListener(object: AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator?) {
                            if(this@UserFragment.view!!.vEarnedOverlay != null)
                                this@UserFragment.view!!.vEarnedOverlay.visibility = View.VISIBLE
                        }
                        override fun onAnimationEnd(animation: Animator) {
                            if(this@UserFragment.view!!.vEarnedOverlay != null)
                                this@UserFragment.view!!.vEarnedOverlay.visibility = View.GONE
                        }
                    })
        }

        // Fills the texts here, because the view exists from this point.
        setUserValues()
        this.view!!.tvMemberTier.setTextColor(ContextCompat.getColor(context!!, R.color.white) )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the first layout the views are not measured, so visibility changes are ignored.
        if (!hasLaidView) {
            return
        }
        if (isVisibleToUser) {
            jobManager.addJobInBackground(GetUserJob())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userProfileEvent: UserProfileEvent) {
        println("inside view main")
        setUserValues()
    }

    fun setUserValues() {
        view!!.tvBronze.setTextColor(Color.parseColor("#CD7F32"))
        view!!.tv_silver.setTextColor(Color.parseColor("#B8BCBB"))
        view!!.tvGold.setTextColor(Color.parseColor("#D4AF37"))
        view!!.tvPlat.setTextColor(Color.parseColor("#DFDEDC"))
        view!!.tvDiamond.setTextColor(Color.parseColor("#C3E1E0"))
        // Tier text is matched by prefix in a fixed order, and anything unmatched falls back to
        // the default member image.
        if (UserPref.tierLevelText.toLowerCase().contains("bron")) {
            view!!.tier_member_type_image.setImageResource(R.drawable.bronze_mem)
        } else if (UserPref.tierLevelText.toLowerCase().contains("silv")) {
            view!!.tier_member_type_image.setImageResource(R.drawable.silver_mem)
        } else if (UserPref.tierLevelText.toLowerCase().contains("gold")) {
            view!!.tier_member_type_image.setImageResource(R.drawable.gold_mem)
        } else if (UserPref.tierLevelText.toLowerCase().contains("plat")) {
            view!!.tier_member_type_image.setImageResource(R.drawable.platinum_mem)
        } else if (UserPref.tierLevelText.toLowerCase().contains("diam")) {
            view!!.tier_member_type_image.setImageResource(R.drawable.diamond_mem)
        } else {
            view!!.tier_member_type_image.setImageResource(R.drawable.default_mem)
        }
        val name = "${UserPref.firstName} ${UserPref.lastName}"
        view!!.tvUserName.text = capitalize(name)
        view!!.tvMemberTier.text = capitalize(UserPref.tierLevelText)
        view!!.tvTierStatus.text = UserPref.totalPoints.toString()
        println("the tier level text is "+ UserPref.tierLevelText)
        // The top-tier message is shown only for diamond when no next tier is given ("n/a" or
        // "none", in any case).
        if(UserPref.tierLevelText.equals("diamond", true)&& (UserPref.nextTierLevelText.equals("n/a", true) || UserPref.nextTierLevelText.equals("none", true))){
            view!!.tvStatusPointsNextLevel.text ="You have reached the highest tier"
        }else{
            view!!.tvStatusPointsNextLevel.text = "You need " + UserPref.nextTierPointLevel.toString() + " Tier Points to reach " + UserPref.nextTierLevelText
        }
        view!!.tvStatusPoints.text = "Current Status Points " + UserPref.totalPoints.toFloat()
        view!!.tierString.text = capitalize(UserPref.tierLevelText) + " Tier"
    }

    /**
     * Splits progress into five equal bands of 0.2, one per tier, and loads only that tier's icon.
     * A value of 0 or less, or above 1, loads nothing.
     */
    fun animateLogos(progValue: Double) {
        // Resets the tier label colours before an icon is picked.
        view!!.tvBronze.setTextColor(Color.parseColor("#CD7F32"))
        view!!.tv_silver.setTextColor(Color.parseColor("#B8BCBB"))
        view!!.tvGold.setTextColor(Color.parseColor("#D4AF37"))
        view!!.tvPlat.setTextColor(Color.parseColor("#DFDEDC"))
        view!!.tvDiamond.setTextColor(Color.parseColor("#C3E1E0"))

        when {

            (progValue > 0) and (progValue <= 0.2) -> {
                Picasso.get()
                        .load(R.drawable.bronze)
                        .into(view!!.icon_bronze)
            }
            (progValue > 0.2) and (progValue <= 0.4) -> {
                Picasso.get()
                        .load(R.drawable.silver)
                        .into(view!!.icon_silver)
            }
            (progValue > 0.4) and (progValue <= 0.6) ->{
                Picasso.get()
                        .load(R.drawable.gold)
                        .into(view!!.icon_gold)
            }
            (progValue > 0.6) and (progValue <= 0.8) ->{
                Picasso.get()
                        .load(R.drawable.platinam)
                        .into(view!!.icon_plat)
            }
            (progValue > 0.8) and (progValue <= 1.0) -> {
                Picasso.get()
                        .load(R.drawable.diamond)
                        .into(view!!.icon_diamond)
            }
        }

    }

    private lateinit var layer: RelativeLayout

    override fun onResume() {
        super.onResume()
        // Registration is checked in both directions so that onResume and onPause stay paired even
        // if either runs more than once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // Every resume requests both the user profile and the notifications again.
        jobManager.addJobInBackground(GetUserJob())
        jobManager.addJobInBackground(GetNotificationJob())
    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    class SimpleAsyncTask(jobMan: JobManager) : AsyncTask<Void, Void, String>() {
        override fun doInBackground(vararg voids: Void): String {
            return toString()
        }

        override fun onPostExecute(result: String) {
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }
    }

    private lateinit var reload: ImageView
    fun capitalize(sentence: String): String {
        print("input??" + sentence)
        var builder = StringBuilder()
        // Words are lower-cased first, then each gets its first letter upper-cased and a trailing
        // space, so "JOHN smith" becomes "John Smith " with the space kept at the end.
        sentence.toLowerCase().split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().forEach {
            builder.append(it.take(1).toUpperCase() + it.drop(1) + " ")
        }
        return builder.toString()
    }


    val t = Thread()

    companion object {
        fun newInstance(): UserFragment {
            val fragment = UserFragment()
            return fragment
        }
    }

}
