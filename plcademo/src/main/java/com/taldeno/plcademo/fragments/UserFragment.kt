package com.taldeno.plcademo.fragments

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
import com.taldeno.plcademo.App
import com.taldeno.plcademo.R
import com.taldeno.plcademo.events.UserProfileEvent
import com.taldeno.plcademo.jobs.GetNotificationJob
import com.taldeno.plcademo.jobs.GetUserJob
import com.taldeno.plcademo.preferences.UserPref
import com.taldeno.plcademo.storage.FlashMessage
import com.squareup.picasso.Picasso

import io.realm.RealmResults

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_user.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("NAME_SHADOWING")
class UserFragment : Fragment() {

    companion object {
        fun newInstance(): UserFragment = UserFragment()
    }

    private var hasLaidView: Boolean = false

    @Inject
    lateinit var jobManager: JobManager

    private var mSpringChain: SpringChain? = null
    private lateinit var reload: ImageView
    private lateinit var animation: Animation
    private lateinit var layer: RelativeLayout

    /**
     * Stores FlashMessage results from Realm. Nothing shown here assigns or reads it.
     */
    private var notificationResults: RealmResults<FlashMessage>? = null
    /**
     * Declared for scaling animation time by distance. Only minTime is used, as the fixed
     * duration.
     */
    private val timePerDistance: Double = 7.0
    private val minTime: Long = 1750
    private var flashMessage: FlashMessage = FlashMessage()
    val t = Thread()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must happen before jobManager is used in onCreateView or onResume.
        App.activityComponent.inject(this)

        mSpringChain = SpringChain.create(40, 6, 40, 6)
                .addSpring(object : SimpleSpringListener() {
                    override fun onSpringUpdate(spring: Spring?) {
                        val value = SpringUtil.mapValueFromRangeToRange(spring!!.currentValue, 0.0, 1.0, 0.0, 1.0).toFloat()
                        // Spring updates can continue after the view is destroyed, so every view
                        // access is guarded.
                        if (userContainer == null) {
                            return
                        }

                    }
                })
                .addSpring(object : SimpleSpringListener() {
                    override fun onSpringUpdate(spring: Spring?) {
                        val value = SpringUtil.mapValueFromRangeToRange(spring!!.currentValue, 0.0, 1.0, 0.0, 1.0).toFloat()
                        if (userContainer == null) return
                        if (spring.isAtRest && spring.endValue == 1.0) {
                            val progressBarStartXPos = progressBar.x

                            /* Update Progress Bar */
                            progressBarPos.x = progressBarStartXPos - progressBarPos.width/2

                            /* Update Progress Status */

                            val progressPercent = when {
                                // A zero next-tier level would divide by zero, so progress is
                                // treated as full.
                                UserPref.nextTierPointLevel == 0 -> 1.0f
                                else -> {
                                    (UserPref.totalPoints / UserPref.nextTierPointLevel).toFloat()  // absolute progress of total bar
                                }
                            }
                            val posXDistance = progressBar.width * progressPercent
                            val progressWidth = progressBarTop.layoutParams

                            val posX = progressBarPos.translationX

                            val targetX = progressBarPos.translationX + posXDistance


                            if(progressBarTop != null){
                                progressBarPos.translationX = 0.toFloat()
                            }

                        }

                    }
                })
                .setControlSpringIndex(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_user, container, false)

        reload = view.findViewById<ImageView>(R.id.reload_profile);
        layer = view.findViewById<RelativeLayout>(R.id.status_layer);
        animation = AnimationUtils.loadAnimation(context, R.anim.rotation);
        // The user job is not queued here, because onResume queues both jobs.
        jobManager.addJobInBackground(GetNotificationJob())
        reload.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?){
                println("reload called::::")
                reload.startAnimation(animation)
                jobManager.addJobInBackground(GetUserJob())
                jobManager.addJobInBackground(GetNotificationJob())
                // The layer is reset to x = 0 so that the replayed animation starts from the bar's
                // origin.
                layer.setX(0.toFloat())
                setUserValues()
                var progressBarStartXPos = progressBar.x
                progressBarPos.x = progressBarStartXPos - progressBarPos.width/2
                var progressPercent = when {
                    UserPref.nextTierPointLevel == 0 -> 1.0f
                    else ->  (UserPref.totalPoints / UserPref.nextTierPointLevel).toFloat() // absolute progress of total bar
                }

                println("progressPercent")
                println(progressPercent)

                var progressBarStart = progressBar.width;

                val progressBarTopLayoutParams = progressBarTop.layoutParams
                val posXDistance = progressBarPos.translationX

                if(progressBarTop != null){
                    progressBarPos.translationX = 0.toFloat()

                }
                animateTier(layer,progressBarTopLayoutParams )
            }
        })

        // Widths and x positions are zero until the first layout pass. This listener removes
        // itself, so the setup below runs only once per created view.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // spring start

                hasLaidView = true
                val controlSpring = mSpringChain!!.controlSpring
                // Moving the control spring to 1.0 starts the chain. The second spring acts once
                // it rests at 1.0.
                controlSpring.endValue = 1.0
                val progressBarStartXPos = progressBar.x
                progressBarPos.x = progressBarStartXPos - progressBarPos.width/2

                layer.x = progressBarPos.x
                // Here a zero next-tier level gives 0, not the 1.0 used in the spring and reload
                // paths.
                val progressWidth = if (UserPref.nextTierPointLevel == 0) {
                    0.0f
                } else {
                    (UserPref.totalPoints / UserPref.nextTierPointLevel).toFloat() // absolute progress of total bar
                }


                if(progressBarTop != null){
                    progressBarPos.translationX = 0.toFloat()
                }

                var progressBarTopLayoutParams = progressBarTop.layoutParams

                animateTier(layer,progressBarTopLayoutParams )

            }
        })

        return view


    }

    /**
     * Grows progressBarTop's width from 0 to the computed offset. progressBarPos and the layer
     * move with it, so the marker and label track the bar's end. The passed layoutParams object is
     * changed and set again on every frame.
     */
    fun animateTier(layer:RelativeLayout, layoutParams :ViewGroup.LayoutParams){
        layer.translationX = 0.toFloat()
        val from = 0.toFloat()
        val to = calculateProgress(UserPref.totalPoints,UserPref.tierLevelText)
        val animator =  ValueAnimator.ofFloat(from, to)
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            // Animation frames can arrive after the view is gone, when the synthetic view
            // reference is null.
            if(progressBarTop != null){
                layoutParams.width = value.toInt()
                progressBarTop.layoutParams = layoutParams
                progressBarPos.translationX = value
                layer.translationX = value
            }
        }

        // The animation waits 200 ms, then runs for minTime (1750 ms) and slows down as it
        // finishes.
        animator.startDelay = 200
        animator.setDuration(minTime)
        animator.interpolator = DecelerateInterpolator()
        animator.start()
    }


    /**
     * Converts total points into a pixel offset along a bar split into five equal tier segments.
     * Tier names are matched with `"tier".contains(tlt)`, so tlt must be the whole name or a part
     * of it, in any case. All maths is integer division, so every step rounds down.
     */
    fun calculateProgress (totalPoints:Int,tlt:String):Float{
        var deviceWidth = 0
        // Before layout, tier2 reports width 0, so the stored device width stands in until the
        // view is measured.
        if(tier2.width == 0){
            deviceWidth =  UserPref.deviceWidth
        }else{
            deviceWidth = tier2.width
        }
        var tier_width = deviceWidth/5
        // Points below 10000 map to nothing, so the bar starts at 10000 total points. Example:
        // 12500 bronze points give 2500 / 25 = 100 px.
        var points = Math.max(totalPoints - 10000, 0)

        var total_bronze_points = 5000
        // points represented by one pixel of a tier segment
        var progressValue = total_bronze_points/tier_width

        var offset = 0
        if("bronze".contains(tlt.toLowerCase())){
            offset = points/progressValue
        }

        if("silver".contains(tlt.toLowerCase())){
            offset = total_bronze_points/progressValue + (points - total_bronze_points )/progressValue
        }

        if("gold".contains(tlt.toLowerCase())){
            offset = total_bronze_points/progressValue +  total_bronze_points/progressValue + (points -  total_bronze_points - total_bronze_points )/progressValue
        }

        // The platinum segment spans 4 × 5000 points across one tier width, so it fills four times
        // more slowly than the lower tiers.
        if("platinum".contains(tlt.toLowerCase())){
            offset = total_bronze_points/progressValue +  total_bronze_points/progressValue +  total_bronze_points/progressValue + (points - total_bronze_points - total_bronze_points - total_bronze_points)/(4*total_bronze_points/tier_width)
        }

        // Diamond adds the three 5000-point segments plus the whole 20000-point platinum segment,
        // then continues at the bronze rate.
        if("diamond".contains(tlt.toLowerCase())){
            offset = total_bronze_points/progressValue +  total_bronze_points/progressValue +  total_bronze_points/progressValue +  (4*total_bronze_points)/(4*total_bronze_points/tier_width) + (points  - total_bronze_points - total_bronze_points - total_bronze_points -  (4*total_bronze_points))/progressValue
        }

        return offset.toFloat()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnEarnedOk.setOnClickListener {
            // With zero duration, onAnimationEnd follows at once, so pressing OK simply hides the
            // overlay.
            vEarnedOverlay.animate().alpha(0f).setDuration(0).setListener(object: AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    if(vEarnedOverlay != null){
                        vEarnedOverlay.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if(vEarnedOverlay != null){
                        vEarnedOverlay.visibility = View.GONE
                    }
                }
            })
        }

        setUserValues()
        tvMemberTier.setTextColor(ContextCompat.getColor(context!!, R.color.white))
    }

    /**
     * The fragment host may call this before onCreateView. hasLaidView stops jobManager work from
     * being queued until layout has completed.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)


        if (hasLaidView && isVisibleToUser) {
            jobManager.addJobInBackground(GetUserJob())
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userProfileEvent: UserProfileEvent) {
        println("inside view main")
        setUserValues()
    }

    class SimpleAsyncTask(jobMan: JobManager) : AsyncTask<Void, Void, String>() {
        override fun doInBackground(vararg voids: Void): String {
            return this.toString()
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun onPostExecute(result: String) {

        }
    }

    fun setUserValues() {
        tvBronze.setTextColor(Color.parseColor("#CD7F32"))
        tv_silver.setTextColor(Color.parseColor("#B8BCBB"))
        tvGold.setTextColor(Color.parseColor("#D4AF37"))
        tvPlat.setTextColor(Color.parseColor("#DFDEDC"))
        tvDiamond.setTextColor(Color.parseColor("#C3E1E0"))

        // The checks run in order and use substrings. The first tier fragment found in the text
        // picks the image, and unknown text falls back to default_mem.
        if(UserPref.tierLevelText.toLowerCase().contains("bron")){
            tier_member_type_image.setImageResource(R.drawable.bronze_mem)
        }else if(UserPref.tierLevelText.toLowerCase().contains("silv")){
            tier_member_type_image.setImageResource(R.drawable.silver_mem)
        }else if(UserPref.tierLevelText.toLowerCase().contains("gold")){
            tier_member_type_image.setImageResource(R.drawable.gold_mem)
        }else if(UserPref.tierLevelText.toLowerCase().contains("plat")){
            tier_member_type_image.setImageResource(R.drawable.platinum_mem)
        }else if(UserPref.tierLevelText.toLowerCase().contains("diam")){
            tier_member_type_image.setImageResource(R.drawable.diamond_mem)
        }else{
            tier_member_type_image.setImageResource(R.drawable.default_mem)
        }
        var full_name : String = UserPref.firstName + " " + UserPref.lastName
        tvUserName.text = capitalize(full_name)
        tvMemberTier.text = capitalize(UserPref.tierLevelText)
        var pointBalance = UserPref.currentPointBalance.toInt().toString()
        tvTierStatus.text =  pointBalance

        println("the tier level text is "+UserPref.tierLevelText)

        // The highest-tier message shows only for diamond with a next level of "n/a" or "none",
        // ignoring case. Any other next level shows the points message.
        if(UserPref.tierLevelText.equals("diamond",true) && (UserPref.nextTierLevelText.equals("n/a",true)||UserPref.nextTierLevelText.equals("none",true))){
            tvStatusPointsNextLevel.text =  "You have reached the highest tier"
        }else{
            tvStatusPointsNextLevel.text =  "You need "+UserPref.nextTierPointLevel.toString()+" Tier Points to reach "+UserPref.nextTierLevelText
        }
        var totalPoints = UserPref.totalPoints.toString()
        tvStatusPoints.text =   "Current Status Points "+totalPoints
        tierString.text = capitalize(UserPref.tierLevelText) + " Tier"
    }


    fun animateLogos(progValue: Double) {
        tvBronze.setTextColor(Color.parseColor("#CD7F32"))
        tv_silver.setTextColor(Color.parseColor("#B8BCBB"))
        tvGold.setTextColor(Color.parseColor("#D4AF37"))
        tvPlat.setTextColor(Color.parseColor("#DFDEDC"))
        tvDiamond.setTextColor(Color.parseColor("#C3E1E0"))

        // Each branch has an exclusive lower bound and an inclusive upper bound. A value of 0 or
        // less, or above 1.0, loads no icon.
        if (progValue > 0 && progValue <= 0.2) {
            Picasso.get().load(R.drawable.bronze).into(icon_bronze)
        } else if (progValue > 0.2 && progValue <= 0.4) {
            Picasso.get().load(R.drawable.silver).into(icon_silver)
        } else if (progValue > 0.4 && progValue <= 0.6) {
            Picasso.get().load(R.drawable.gold).into(icon_gold)
        } else if (progValue > 0.6 && progValue <= 0.8) {
            Picasso.get().load(R.drawable.platinam).into(icon_plat)
        } else if (progValue > 0.8 && progValue <= 1.0) {
            Picasso.get().load(R.drawable.diamond).into(icon_diamond)
        }
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first. onPause undoes it, so events arrive only while the fragment is resumed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Both jobs are queued on every resume, so data is refreshed each time the fragment
        // returns to the foreground.
        jobManager.addJobInBackground(GetUserJob())
        jobManager.addJobInBackground(GetNotificationJob())

    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    /**
     * Lowercases the text, then capitalizes the first letter of each space-separated word. Every
     * word gets a trailing space, so the result ends with one. Example: "JOHN smith" gives "John
     * Smith ".
     */
    fun capitalize(sentence:String):String{
        var new_input = sentence.toLowerCase();
        print("input??"+sentence)
        // Empty pieces from a trailing space are dropped. Empty pieces from double spaces in the
        // middle remain, and each adds an extra space.
        var result = new_input.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var final:String = ""
        for (i in result) {
            final += i.take(1).toUpperCase() + i.drop(1) + " ";
        }
        return  final
    }


    /**
     * Linear remap. Example: x = 5 with input 0..10 and output 0..100 gives 50. With in_min equal
     * to in_max, the Float division yields Infinity or NaN.
     */
    fun mapFromRangeToRange(x: Float,
                            in_min: Float,
                            in_max: Float,
                            out_min: Float,
                            out_max: Float
    ): Float {
        return (x - in_min) * (out_max - out_min) / (in_max - in_min) + out_min
    }


}
