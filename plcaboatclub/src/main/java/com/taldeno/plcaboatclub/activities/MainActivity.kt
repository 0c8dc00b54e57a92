/*
 * Hosts the app's main screen: a three-page view pager driven by a bottom navigation bar, a
 * toolbar title, and a bottom-sheet dialog that shows unseen flash messages stored in Realm.
 * onCreate wires the pager, navigation and sheet, then starts push-token registration and a
 * location-permission check that schedules the geolocation service. Navigation taps and page
 * swipes both update the checked menu item, the title text and the isHome flag, and isHome gates
 * showFlashMessages, which also runs when a FlashMessageEvent arrives over EventBus. Closing the
 * sheet marks the message seen locally and queues a job to report it. The rating, reward and
 * success dialogs are shown on timers through Handler delays.
 */
package com.taldeno.plcaboatclub.activities

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.SystemClock
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnClickListener
import com.orhanobut.dialogplus.ViewHolder
import com.taldeno.plcaboatclub.R
import com.taldeno.plcaboatclub.adapters.PagerAdapter
import com.taldeno.plcaboatclub.bootservice.GeolocationRegisterService
import com.taldeno.plcaboatclub.events.CheckGeofenceEvent
import com.taldeno.plcaboatclub.events.FlashMessageEvent
import com.taldeno.plcaboatclub.extensions.Fonts
import com.taldeno.plcaboatclub.extensions.setFont
import com.taldeno.plcaboatclub.fragments.GamesFragment
import com.taldeno.plcaboatclub.fragments.RedeemFragment
import com.taldeno.plcaboatclub.fragments.UserFragment
import com.taldeno.plcaboatclub.jobs.RegisterNotificationTokenJob
import com.taldeno.plcaboatclub.jobs.SetNotificationSeenJob
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.storage.FlashMessage
import com.taldeno.plcaboatclub.ui.SwipelessViewPager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.google.firebase.iid.FirebaseInstanceId

open class MainActivity : BaseActivity() {

    /**
     * The layout must contain the ids looked up in onCreate (content, bottom_navigation_view,
     * tvToolBarTitle, toolbar2, framelayout_bottom_sheet), or those lookups yield null and the
     * code that uses them throws.
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_main_v1
    }

    override fun shouldSubscribeEventBus(): Boolean {
        return true
    }

    private lateinit var pagerAdapter: PagerAdapter
    private lateinit var viewPager: ViewPager

    var bottomSheetLayout: View? = null
    private var minGeoUpdateMeterInterval: Float = 0.toFloat()
    /**
     * (60 / 2) seconds is 30 s, so this holds 30000 ms.
     */
    private val minGeoUpdateTimeInterval = TimeUnit.SECONDS.toMillis((60 / 2).toLong())
    var toolbar: Toolbar? = null
    /**
     * Set true when the home page is chosen and cleared on any other navigation tap;
     * showFlashMessages does nothing while it is false.
     */
    var isHome: Boolean = false
    private lateinit var locationManager: LocationManager

    /**
     * The [android.support.v4.app.FragmentPagerAdapter] that will provide
     * fragments for each of the sections. We use a
     * [FragmentPagerAdapter] derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * [android.support.v4.app.FragmentStatePagerAdapter].
     */
    private lateinit var mSectionsPagerAdapter: SectionsPagerAdapter

    /**
     * The [ViewPager] that will host the section contents.
     */
    private var mViewPager: SwipelessViewPager? = null

    /**
     * Built once in onCreate and reused for every flash message; its content view is
     * bottomSheetLayout, so showFlashMessages fills that view's text before calling show.
     */
    private var mBottomSheetDialog: BottomSheetDialog? = null

    /**
     * Holds the last unseen message picked by showFlashMessages.
     */
    private var flashMessage: FlashMessage = FlashMessage()
    /**
     * Id of the message currently in the sheet; the close button marks this id as seen, both in
     * Realm and through SetNotificationSeenJob. It stays 0 until a message has been shown.
     */
    private var messageID: Int = 0;

    /**
     * Shows a long toast when there is no active network and returns false; with a network it
     * shows nothing and returns whether that network is connected or connecting.
     */
    private fun isConnectedOrConnecting(): Boolean {
        /*** Check Internet Working or not ***/
        val connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.activeNetworkInfo

        if (networkInfo == null) {
            // display error
            Toast.makeText(applicationContext, "Internet not available , Please try again", Toast.LENGTH_LONG).show()
        }
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window transitions exist from API 21; a null enterTransition makes the window appear
        // without an enter animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.enterTransition = null
        }

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Stores the screen width in pixels in UserPref so other code can read it.
        UserPref.deviceWidth = displayMetrics.widthPixels

        viewPager = findViewById(R.id.content)

        // Pages come from PagerAdapter; positions 0, 1 and 2 correspond to the home, offers and
        // club navigation items in both listeners below.
        pagerAdapter = PagerAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter

        val navigation = findViewById<BottomNavigationView>(R.id.bottom_navigation_view)

        val tv: TextView = findViewById(R.id.tvToolBarTitle)

        // Keeps the bottom navigation and the title in step when the page changes without a
        // navigation tap, for example by swiping.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(position: Int) {

            }

            override fun onPageSelected(position: Int) {

                if (position == 0 ) {
                    val menuItem = navigation.menu.findItem(R.id.navigation_home)
                    menuItem.isChecked = true
                    tv.text = "My Home"

                    isHome = true

                }

                if (position == 1 ) {
                    val menuItem = navigation.menu.findItem(R.id.navigation_offers)
                    menuItem.isChecked = true

                    tv.text = "My Offers"
                    isHome = false
                }

                if (position == 2 ) {
                    val menuItem = navigation.menu.findItem(R.id.navigation_myclub)
                    menuItem.isChecked = true

                    tv.text = "My Club"
                    isHome = false
                }
            }
        })

        toolbar = findViewById(R.id.toolbar2)
        setSupportActionBar(toolbar)

        // Get LocationManager object from System Service LOCATION_SERVICE
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // home fragment
        val currentFragment = UserFragment()
        // Replaces whatever is in R.id.content with a UserFragment, tagged and added to the back
        // stack under its class name.
        addFragment(currentFragment)

        isHome = true

        // A null tint list lets the menu icons keep their own colours instead of the default tint.
        navigation.itemIconTintList = null

        // isHome is cleared first so that only the home branch leaves it true; each branch moves
        // the pager, sets the title and runs the connectivity check, whose toast is its only
        // effect because the result is ignored.
        navigation.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                isHome = false

                when (item.itemId) {
                    R.id.navigation_home -> {
                        viewPager.currentItem = 0
                        tv.text = "My Home"



                        isHome = true

                        isConnectedOrConnecting()

                        // Runs after isHome is set true so the check is not skipped; every tap on
                        // home looks again for unseen messages.
                        showFlashMessages()
                    }
                    R.id.navigation_offers -> {
                        viewPager.currentItem = 1
                        tv.text = "My Offers"

                        isConnectedOrConnecting()
                    }
                    R.id.navigation_myclub -> {
                        viewPager.currentItem = 2
                        tv.text = "My Club"

                        isConnectedOrConnecting()
                    }
                }
                // Returning true lets the navigation view show the tapped item as selected.
                return true
            }
        })

        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)

        registerNotifications()

        registerGeoService()

        // Bottom Sheet
        val bottomSheet = findViewById<View>(R.id.framelayout_bottom_sheet)
        // Inflated without a parent so it can become the dialog's content view; showFlashMessages
        // later writes into its tv_title and tv_detail.
        bottomSheetLayout = layoutInflater.inflate(R.layout.bottom_sheet_dialog, null)

        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)

        // The sheet inside the layout cannot be swiped away; flash messages use the separate
        // BottomSheetDialog built below.
        bottomSheetBehavior.isHideable = false


        mBottomSheetDialog = BottomSheetDialog(this)


        mBottomSheetDialog!!.setContentView(bottomSheetLayout!!)
        val close = bottomSheetLayout!!.findViewById<Button>(R.id.button_close)


        // Dismisses the sheet, marks the current message as seen in Realm, then reports it through
        // a background job.
        close.setOnClickListener {


            mBottomSheetDialog!!.dismiss()

            val realm = Realm.getDefaultInstance()
            // Looks up the message by the id in messageID; if none matches, nothing is written
            // locally but the seen job is still queued.
            val notification = realm.where(FlashMessage::class.java).equalTo("flashMessageId", messageID).findFirst()
            if (notification != null) {
                // Realm writes must be inside a transaction; the field change and the upsert are
                // committed together.
                realm.beginTransaction()
                notification.isSeen = true
                realm.copyToRealmOrUpdate(notification)
                realm.commitTransaction()
            }
            realm.close()

            // Queued after the local update, so a later showFlashMessages call already skips this
            // message even before the job runs.
            jobManager.addJobInBackground(SetNotificationSeenJob(messageID))
        }

    }

    @Subscribe
    fun showFlashMessages() {

        // Does nothing away from the home page, so unseen messages wait until the user comes back
        // there.
        if(isHome) {

            val realm = Realm.getDefaultInstance()
            val results = FlashMessage.getAll(realm)
            println("NOTIFICATION-SET")
            println(results)

            if (results != null) {
                // Each unseen message overwrites the sheet text, flashMessage and messageID, and
                // show is called again on the same dialog, so the sheet ends up showing the last
                // unseen message in results order.
                for (notification in results) {
                    if(notification != null) {
                        if(notification.isSeen == false) {
                            flashMessage = notification
                            bottomSheetLayout!!.findViewById<TextView>(R.id.tv_title).text = notification.title
                            bottomSheetLayout!!.findViewById<TextView>(R.id.tv_detail).text = notification.message

                            // Non-null assertion: a message with a null flashMessageId throws
                            // here.
                            messageID = notification.flashMessageId!!

                            mBottomSheetDialog!!.show()
                        }
                    }
                }
            }
            realm.close()




        }


    }

    /**
     * The slide-in and slide-out animations play on replace, and the back stack entry lets Back
     * undo the transaction.
     */
    private fun addFragment(fragment: Fragment) {

        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.design_bottom_sheet_slide_in, R.anim.design_bottom_sheet_slide_out)
                .replace(R.id.content, fragment, fragment.javaClass.simpleName)
                .addToBackStack(fragment.javaClass.simpleName)
                .commit()
    }

    private fun changeTabsFont() {

        // Assumes the TabLayout's first child is the strip holding one ViewGroup per tab; each
        // TextView directly inside a tab gets the bold font, and deeper views are not searched.
        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        val vg = tabLayout.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        println("ZZ tabs count: " + tabsCount)
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            println("ZZ tab " + j + " child count is: " + tabChildsCount)
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.setFont(Fonts.ARIMO_BOLD)
                    println("ZZ set font on view")
                }
            }
        }
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Positions outside 0..2 throw; getCount keeps the pager within that range.
         */
        override fun getItem(position: Int): Fragment {

            when (position) {
                0 -> return UserFragment.newInstance()
                1 -> return GamesFragment.newInstance()
                2 -> return RedeemFragment.newInstance()
                else -> {
                    throw NullPointerException()
                }
            }
        }


        override fun getCount(): Int {
            // Show 3 total pages.
            return 3
        }

        /**
         * Titles are YOU, PLAY and OFFERS; any other position gets null.
         */
        override fun getPageTitle(position: Int): CharSequence? {

            when (position) {
                0 -> return "YOU"
                1 -> return "PLAY"
                2 -> return "OFFERS"
            }
            return null
        }


    }

    /**
     * Acts only on tabs with a custom view: writes count as decimal text into its badge view and
     * shows badgeContainer if the view has one. A count of 0 is still shown as "0".
     */
    fun setTabBadge(tab: TabLayout.Tab, count: Int) {
        if (tab.customView != null) {
            val badgeTextView = tab.customView!!.findViewById<TextView>(R.id.badge)
            badgeTextView.text = Integer.toString(count)

            val badgeContainer = tab.customView!!.findViewById<LinearLayout>(R.id.badgeContainer)
            if (badgeContainer != null)
                badgeContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Delivered on the main thread; only logs, and prints the geofence text only when the check
     * succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CheckGeofenceEvent) {
        println("ZZ check fence complete")
        if (event.isWasSuccessful) {

            println("ZZ geo " + event.getGeofenceText())

        }
    }

    /**
     * Re-runs the unseen-message check on the main thread, which it needs because it touches views
     * and shows the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(flashMessageEvent: FlashMessageEvent) {
        showFlashMessages()
    }

    /**
     * Builds a bottom, non-cancelable reward dialog now and shows it 4 s later; the no-argument
     * Handler uses the calling thread's looper, so this must run on a thread that has one, such as
     * the main thread.
     */
    fun showRewardDialog() {

        val dialog = DialogPlus.newDialog(this)
                .setContentHolder(ViewHolder(R.layout.dialog_reward))
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)  // or any custom width ie: 300
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)  // or any custom height ie: 300
                .setOnClickListener(OnClickListener { dialog, view ->

                    when(view.id) {
                        R.id.btnClose -> {
                            dialog.dismiss()
                        }
                        R.id.btnOpenRewards -> {
                            dialog.dismiss()

                            // The 300 ms delay lets the dismissal start before RewardsActivity is
                            // launched.
                            Handler().postDelayed({
                                val intent = Intent(this@MainActivity, RewardsActivity::class.java)
                                startActivity(intent)
                            }, 300)
                        }
                    }

                })
                .setExpanded(false)
                .create()

        Handler().postDelayed({
            dialog.show()
        }, 4000)

    }

    /**
     * Shows a bottom prompt after 10 s; tapping Rate, the root layout or the star bar all close it
     * and open the full rating dialog 270 ms later.
     */
    fun showRatingPromptDialog() {

        var dialog = DialogPlus.newDialog(this)
                .setContentHolder(ViewHolder(R.layout.rating_prompt))
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)  // or any custom width ie: 300
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)  // or any custom height ie: 300
                .setOnClickListener(OnClickListener { dialog, view ->
                    when(view.id) {
                        R.id.btnClose -> {
                            dialog.dismiss()
                        }
                        R.id.btnRate -> {
                            dialog.dismiss()
                            showRatingDialog(270)
                        }

                        R.id.rootLayout -> {
                            dialog.dismiss()
                            showRatingDialog(270)
                        }
                    }
                })
                .setExpanded(false)
                .create()

        val ratingBar = dialog
                .getHolderView().findViewById<RatingBar>(R.id.promptRatingBar)

        // The bar cannot take focus, and the touch listener below consumes every touch, so the
        // stars cannot be changed here.
        ratingBar.isFocusable = false

        // Only ACTION_UP acts, so one tap opens the rating dialog once instead of on every move
        // event.
        ratingBar.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                dialog.dismiss()
                showRatingDialog(270)
            }

            // Returning true consumes the event, so the RatingBar never handles it itself.
            return@setOnTouchListener true
        }




        Handler().postDelayed({
            dialog.show()
        }, 10000)
    }

    /**
     * Shows the rating dialog, after the given delay in milliseconds if it is not 0
     */
    fun showRatingDialog(delayed: Int = 0) {
        // A delay of 0 shows the dialog at once; any other value is passed to Handler.postDelayed
        // as milliseconds, so showRatingDialog(270) appears after 270 ms.
        val dialog = MaterialDialog.Builder(this)
                .customView(R.layout.rating_rate_dialog, false)
                .cancelable(false)
                .build()

        // Submit dismisses this dialog and shows the success dialog 100 ms later; no rating value is
        // read here.
        val positiveAction = dialog.customView!!.findViewById<Button>(R.id.btnSubmit)
        positiveAction.setOnClickListener {
            dialog.dismiss()

            showSuccessDialog(100)
        }

        val negativeAction = dialog.customView!!.findViewById<Button>(R.id.btnClose)
        // Close only dismisses the dialog.
        negativeAction.setOnClickListener { dialog.dismiss() }

        if(delayed == 0) {
            dialog.show()
        } else {
            Handler().postDelayed({
                dialog.show()
            }, delayed.toLong())
        }
    }

    /**
     * Shows success dialog box after submission of rating
     */
    fun showSuccessDialog(delayed: Int = 0) {
        // Unlike the other DialogPlus dialogs this one is cancelable and centred, so it can also
        // be closed by tapping outside or pressing Back.
        val dialog = DialogPlus.newDialog(this)
                .setContentHolder(ViewHolder(R.layout.dialog_success))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)  // or any custom width ie: 300
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)  // or any custom height ie: 300
                .setOnClickListener(OnClickListener { dialog, view ->

                    if(view.id == R.id.btnClose) {
                        dialog.dismiss()
                    }

                })
                .setExpanded(false)
                .create()

        if(delayed == 0) {
            dialog.show()
        } else {
            Handler().postDelayed({
                dialog.show()
            }, delayed.toLong())
        }
    }

    private fun registerNotifications() {

        println("ZZ registerNotifications called")

        // Reads the Firebase token on an io thread and delivers it on the main thread; if the
        // callable returns null, RxJava 2 sends a NullPointerException to the error consumer,
        // which only prints it.
        Observable.fromCallable(Callable<String> {
            FirebaseInstanceId.getInstance().token
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer<String> { result ->
            println("token result is: " + result)
            // Hands the token to a background job for registration.
            jobManager.addJobInBackground(RegisterNotificationTokenJob(result!!))
        }, Consumer<Throwable> { err ->
            println(err.localizedMessage)
        })

    }

    private fun registerGeoService() {
        println("ZZ registerGeoService called")
        // Asks for fine location; only a grant schedules the geolocation service, while denial and
        // rationale just log.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse?) {

                        println("ZZ splash screen GPS permission granted... starting service")

                        // start background service for sending location update
                        val locationServiceIntent = Intent(applicationContext, GeolocationRegisterService::class.java)
                        // Request code 1 with FLAG_ONE_SHOT gives a pending intent that can be
                        // sent once, starting GeolocationRegisterService.
                        val locationPendingIntent = PendingIntent.getService(applicationContext, 1, locationServiceIntent, PendingIntent.FLAG_ONE_SHOT)
                        val alarmManagerLocation = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        // ELAPSED_REALTIME alarms do not wake the device, so delivery waits until
                        // it is awake.
                        alarmManagerLocation.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, locationPendingIntent)

                    }
                    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                        println("ZZ onPermissionDenied")
                    }
                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
                        println("ZZ onPermissionRationaleShouldBeShown")
                    }
                }).check()

    }

}
