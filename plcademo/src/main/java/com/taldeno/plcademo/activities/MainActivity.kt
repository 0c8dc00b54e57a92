/*
 * Runs the app's main screen: a three-page pager driven by a bottom navigation bar, plus a
 * bottom-sheet dialog that shows unread flash messages stored in Realm. onCreate wires the pager,
 * the navigation bar and the toolbar title to each other, builds the sheet once, and starts
 * notification-token and geolocation registration. Later, a FlashMessageEvent or picking the home
 * tab calls showFlashMessages, which fills the sheet and records messageID; the sheet's close
 * button then uses that id to mark the message seen in Realm and queue a SetNotificationSeenJob.
 * isHome is the shared flag that limits the sheet to the home page, and the dialog helpers chain
 * into each other through delayed Handler posts.
 */
package com.taldeno.plcademo.activities

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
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
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.iid.FirebaseInstanceId
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnClickListener
import com.orhanobut.dialogplus.ViewHolder
import com.taldeno.plcademo.R
import com.taldeno.plcademo.adapters.PagerAdapter
import com.taldeno.plcademo.bootservice.GeolocationRegisterService
import com.taldeno.plcademo.events.CheckGeofenceEvent
import com.taldeno.plcademo.events.FlashMessageEvent
import com.taldeno.plcademo.extensions.Fonts
import com.taldeno.plcademo.extensions.setFont
import com.taldeno.plcademo.fragments.GamesFragment
import com.taldeno.plcademo.fragments.RedeemFragment
import com.taldeno.plcademo.fragments.UserFragment
import com.taldeno.plcademo.jobs.RegisterNotificationTokenJob
import com.taldeno.plcademo.jobs.SetNotificationSeenJob
import com.taldeno.plcademo.preferences.UserPref
import com.taldeno.plcademo.storage.FlashMessage
import com.taldeno.plcademo.ui.SwipelessViewPager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmResults

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {


    private var mViewPager: SwipelessViewPager? = null
    private lateinit var mSectionsPagerAdapter: SectionsPagerAdapter
    private lateinit var locationManager: LocationManager;
    private var minGeoUpdateMeterInterval: Float = 0F;
    /**
     * Thirty seconds expressed in milliseconds, so 30000.
     */
    private val minGeoUpdateTimeInterval = TimeUnit.SECONDS.toMillis(30);



    private lateinit var pagerAdapter: PagerAdapter
    /**
     * Gates showFlashMessages: the sheet only appears while this is true. It is set by the home
     * tab and by swiping to page 0.
     */
    var isHome: Boolean = false
    var toolbar: Toolbar? = null
    private lateinit var viewPager: ViewPager

    /**
     * Built once in onCreate around bottomSheetLayout and reused for every flash message, so
     * showing a new message only rewrites its text views.
     */
    private var mBottomSheetDialog:BottomSheetDialog? =null

    /**
     * Inflated with no parent because it becomes the content of mBottomSheetDialog.
     * showFlashMessages and the close button look up their views inside it.
     */
    var bottomSheetLayout: View? =null

    override fun getLayoutResource(): Int = R.layout.activity_main_v1

    override fun shouldSubscribeEventBus(): Boolean = true


    /**
     * Reports whether the active network exists and is connected or connecting. It also shows a
     * long toast when there is no active network at all, so callers that ignore the result still
     * warn the user.
     */
    private  fun isConnectedOrConnecting(): Boolean {
        val connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.activeNetworkInfo
        if (networkInfo == null) {
            Toast.makeText(applicationContext, "Internet not available , Please try again", Toast.LENGTH_LONG).show()
        }
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window transitions exist only from API 21, so clearing the enter transition is guarded
        // by the SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.enterTransition = null
        }
        var displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Saves the screen width in pixels to UserPref so other screens can read it without their
        // own display metrics.
        UserPref.deviceWidth = displayMetrics.widthPixels
        viewPager = findViewById(R.id.content)

        pagerAdapter = PagerAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter
        val navigation: BottomNavigationView = findViewById(R.id.bottom_navigation_view)


        var toolbarTitle = findViewById<TextView>(R.id.tvToolBarTitle);

        // Keeps the bottom navigation and the title in step when the page changes by swipe or by
        // code. Page 0 sets isHome and the other pages clear it.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                if (position == 0) {
                    var item =  navigation.getMenu().findItem(R.id.navigation_home);
                    item.isChecked = true;
                    toolbarTitle.text = "My Home";
                    isHome = true;
                }

                if (position == 1) {
                    var item =  navigation.getMenu().findItem(R.id.navigation_offers);
                    item.isChecked = true;
                    toolbarTitle.text = "My Offers";
                    isHome = false
                }

                if (position == 2) {
                    var item =  navigation.getMenu().findItem(R.id.navigation_myclub);
                    item.isChecked = true;
                    toolbarTitle.text = "My Club";
                    isHome = false
                }

            }
        })


        toolbar = findViewById(R.id.toolbar2)
        setSupportActionBar(toolbar)


        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager;

        var fragment = UserFragment();
        // Replaces the contents of the R.id.content container (the pager's id) with a UserFragment
        // and puts it on the back stack.
        addFragment(fragment);

        isHome = true
        navigation.setItemIconTintList(null);
        // isHome is cleared first and set again only for the home item, so leaving home stops
        // flash messages. Each branch moves the pager, which also fires onPageSelected above.
        navigation.setOnNavigationItemSelectedListener { item ->

            isHome = false;

            when (item.itemId) {
                R.id.navigation_home -> {
                    viewPager.currentItem = 0;
                    toolbarTitle.text = "My Home";
                    isHome = true
                    isConnectedOrConnecting();
                    // Going back home is one of the two triggers that re-check Realm for unseen
                    // flash messages.
                    showFlashMessages();


                }
                R.id.navigation_offers -> {
                    viewPager.currentItem = 1;
                    toolbarTitle.text = "My Offers";
                    isConnectedOrConnecting();
                }

                R.id.navigation_myclub -> {
                    viewPager.currentItem = 2;
                    toolbarTitle.text = "My Club";
                    isConnectedOrConnecting();
                }

            }
            // Returning true makes the tapped item the selected one in the navigation bar.
            true
        }

        this.mSectionsPagerAdapter = SectionsPagerAdapter(this.supportFragmentManager)

        this.registerNotifications()
        this.registerGeoService()


        var bottom_sheet = findViewById<View>(R.id.framelayout_bottom_sheet)

       bottomSheetLayout = layoutInflater.inflate(R.layout.bottom_sheet_dialog, null);

          var sheetBehavior: BottomSheetBehavior<View> = BottomSheetBehavior.from<View>(bottom_sheet)

         // The frame layout's sheet behaviour cannot be swiped fully away; it is separate from the
         // dialog sheet built below.
         sheetBehavior.isHideable = false

        mBottomSheetDialog = BottomSheetDialog(this)
        mBottomSheetDialog!!.setContentView(bottomSheetLayout);


        val btnClose = bottomSheetLayout!!.findViewById<Button>(R.id.button_close)
        // Closing the sheet marks the message whose id showFlashMessages last stored in messageID
        // as seen, both in the local Realm copy and through a background job.
        btnClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mBottomSheetDialog!!.dismiss();


                val realm = Realm.getDefaultInstance()
                var flashMessage = realm.where(FlashMessage::class.java).equalTo("flashMessageId", messageID).findFirst();

                if (flashMessage != null) {
                    // The Realm object is live, so isSeen may only be changed inside a
                    // transaction; the write is committed before the job is queued.
                    realm.beginTransaction()
                    flashMessage.isSeen = true;
                    realm.copyToRealmOrUpdate(flashMessage);
                    realm.commitTransaction()
                }
                realm.close()
                jobManager.addJobInBackground(SetNotificationSeenJob(messageID));


            }
        })

    }


    /**
     * Walks every stored flash message and, for each unseen one, writes its title and text into
     * the sheet, stores its id and shows the sheet. With several unseen messages, each one
     * overwrites the last, so the sheet and messageID end with the last unseen message in result
     * order. Nothing happens when isHome is false or the query returns null.
     */
    @Subscribe
    fun showFlashMessages() {
        if (isHome) {
            var realm = Realm.getDefaultInstance()
            var notifications: RealmResults<FlashMessage>? = FlashMessage.getAll(realm)

            System.out.println("NOTIFICATION-SET");
            System.out.println(notifications);


            if (notifications != null) {
                for (notification in notifications) {
                    if (notification != null && notification.isSeen == false) {

                        flashMessage = notification;
                        bottomSheetLayout!!.findViewById<TextView>(R.id.tv_title).text = notification.title
                        bottomSheetLayout!!.findViewById<TextView>(R.id.tv_detail).text = notification.message
                        messageID = notification.flashMessageId!!
                         mBottomSheetDialog!!.show()


                    }

                }
            }
            realm.close()


        }
    }


    /**
     * Uses a slide-in/slide-out animation and tags the back-stack entry with the fragment's simple
     * class name, so Back pops this fragment off the container again.
     */
    private fun addFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.design_bottom_sheet_slide_in, R.anim.design_bottom_sheet_slide_out)
                .replace(R.id.content, fragment, fragment.javaClass.simpleName)
                .addToBackStack(fragment.javaClass.simpleName)
                .commit()
    }


    /**
     * Assumes the TabLayout's first child is the strip holding one ViewGroup per tab. It sets the
     * bold Arimo font on every TextView directly inside each tab; the casts throw if that layout
     * differs.
     */
    private fun changeTabsFont() {

        val vg = findViewById<TabLayout>(R.id.tabs).getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        println("ZZ tabs count: $tabsCount")
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            println("ZZ tab $j child count is: $tabChildsCount")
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
     * Does nothing for tabs without a custom view. Otherwise it writes the count as text (0 shows
     * as "0") and reveals the badge container if the layout has one.
     */
    fun setTabBadge(tab : TabLayout.Tab, count: Int){

        if(tab.customView != null) {
            tab.customView!!.findViewById<TextView>(R.id.badge).text = count.toString()

            var badgeContainer = tab.customView!!.findViewById<LinearLayout>(R.id.badgeContainer)
            if (badgeContainer != null) badgeContainer.visibility = View.VISIBLE
        }
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CheckGeofenceEvent) {
        println("ZZ check fence complete")
        if (event.isWasSuccessful) {
            println("ZZ geo ${event.geofenceText}")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(flashMessageEvent: FlashMessageEvent) {

        showFlashMessages();

    }



    /**
     * Id of the flash message currently loaded into the bottom sheet, read by the close button's
     * listener.
     */
    private var messageID = 0;

    /**
     * Holds the last unseen message found by showFlashMessages.
     */
    private var flashMessage: FlashMessage? = FlashMessage();


    /**
     * Builds a non-cancelable bottom dialog and shows it four seconds later (4 * 1000 ms). Open
     * Rewards dismisses it and starts RewardsActivity after a further 300 ms.
     */
    fun showRewardDialog() {
        var dialog = DialogPlus.newDialog(this)
                .setContentHolder(ViewHolder(R.layout.dialog_reward))
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)  // or any custom width ie: 300

                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnClickListener(object : OnClickListener {
                    override fun onClick(dialog: DialogPlus, view: View?) {
                        when (view!!.id) {
                            R.id.btnClose -> dialog.dismiss()
                            R.id.btnOpenRewards -> {
                                dialog.dismiss()
                                Handler().postDelayed(object : Runnable {
                                    override fun run() {
                                        // open RewardsActivity once the dialog is gone
                                        val intent = Intent(this@MainActivity, RewardsActivity::class.java)
                                        this@MainActivity.startActivity(intent)
                                    }
                                }, 300)

                            }
                        }
                    }
                })
                .setExpanded(false)
                .create()

        Handler().postDelayed(object : Runnable {
            override fun run() {
                dialog!!.show()
            }
        }, 4 * 1000)

    }

    /**
     * Shows a non-cancelable rating prompt after ten seconds. The Rate button, a tap on the root
     * layout, or lifting a finger on the rating bar all dismiss it and open showRatingDialog 270
     * ms later.
     */
    fun showRatingPromptDialog() {
        var dialog = DialogPlus.newDialog(this)
                .setContentHolder(ViewHolder(R.layout.rating_prompt))
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)  // or any custom width ie: 300
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnClickListener(object : OnClickListener {
                    override fun onClick(dialog: DialogPlus?, view: View?) {
                        when (view!!.id) {
                            R.id.btnClose -> dialog!!.dismiss()
                            R.id.btnRate -> {
                                dialog!!.dismiss()
                                showRatingDialog(270)
                            }
                            R.id.rootLayout -> {
                                dialog!!.dismiss()
                                showRatingDialog(270)
                            }
                        }
                    }
                })
                .setExpanded(false)
                .create()
        val ratingBar: RatingBar = dialog.holderView.findViewById(R.id.promptRatingBar)
        ratingBar.isFocusable = false
        // Returning true for every touch event consumes it, so the bar never changes its own
        // rating. ACTION_UP is used only as the tap that moves on to the full rating dialog.
        ratingBar.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return when (event!!.action) {
                    MotionEvent.ACTION_UP -> {
                        dialog!!.dismiss()
                        showRatingDialog(delayed = 270)
                        true
                    }
                    else -> {
                        true
                    }

                }
            }
        })

        Handler().postDelayed(object : Runnable {
            override fun run() {
                dialog!!.show()
            }
        }, 10 * 1000)

    }

    /**
     * A delay of 0 shows the dialog at once; any other value is taken as milliseconds for a
     * Handler post. Submit dismisses it and opens the success dialog after 100 ms; Close only
     * dismisses it.
     */
    fun showRatingDialog(delayed: Int = 0) {
        val dialog = MaterialDialog.Builder(this)
                .customView(R.layout.rating_rate_dialog, false)
                .cancelable(false)
                .build()
        dialog.customView!!.findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            dialog.dismiss()
            showSuccessDialog(100)
        }
        dialog.customView!!.findViewById<Button>(R.id.btnClose).setOnClickListener {
            dialog.dismiss()
        }
        if (delayed == 0) {
            dialog.show()
        } else {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    dialog.show()
                }
            }, delayed.toLong())
        }
    }

    /**
     * Unlike the other dialogs this one can be cancelled and sits centred at its content size. The
     * delay follows the same 0-means-now rule as showRatingDialog.
     */
    fun showSuccessDialog(delayed: Int = 0) {
        val dialog = DialogPlus.newDialog(this)
                .setContentHolder(ViewHolder(R.layout.dialog_success))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)  // or any custom width ie: 300
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnClickListener(object : OnClickListener {
                    override fun onClick(dialog: DialogPlus?, view: View?) {
                        when (view!!.id) {
                            R.id.btnClose -> dialog!!.dismiss()
                        }
                    }
                })
                .setExpanded(false)
                .create()

        if (delayed == 0) {
            dialog.show()
        } else {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    dialog.show()
                }
            }, delayed.toLong())
        }

    }


    /**
     * Maps positions 0, 1 and 2 to user, games and redeem fragments, with matching titles.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * getItem is called to instantiate the fragment for the given page.
         *
         * Need switch case for each page
         */
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> return UserFragment.newInstance()
                1 -> return GamesFragment.newInstance()
                2 -> return RedeemFragment.newInstance()
            }
            // Any position outside 0..2 throws; getCount returning 3 keeps the pager within that
            // range.
            throw NullPointerException()
        }



        override fun getCount(): Int {
            return 3
        }

        /**
         * Gives null for any position past the three pages.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return "YOU"
                1 -> return "PLAY"
                2 -> return "OFFERS"
                else -> return null
            }
        }
    }

    /**
     * Reads the Firebase token on an io thread and queues the registration job on the main thread.
     * In RxJava 2 a null token makes fromCallable signal an error instead, so the error branch
     * only prints the message and no job is queued.
     */
    private fun registerNotifications() {
        println("ZZ registerNotifications called")

        Observable.fromCallable { FirebaseInstanceId.getInstance().token }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    println("token result is: $result")
                    this.jobManager.addJobInBackground(RegisterNotificationTokenJob(deviceToken = result!!))
                }, { err -> println(err.localizedMessage) })
    }

    private fun registerGeoService() {
        println("ZZ registerGeoService called")

        // Asks for fine location through Dexter. A denial or a rationale request is only logged,
        // so the geolocation service is scheduled only once permission is granted.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                        println("ZZ splash screen GPS permission granted... starting service")

                        val startService = Intent(this@MainActivity.applicationContext, GeolocationRegisterService::class.java)
                        // Request code 1 with FLAG_ONE_SHOT gives a pending intent that can be
                        // sent only once, starting GeolocationRegisterService.
                        val pendingIntent = PendingIntent.getService(this@MainActivity.applicationContext, 1, startService, PendingIntent.FLAG_ONE_SHOT)
                        val alarmService = this@MainActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        // ELAPSED_REALTIME reads the trigger as time since boot and does not wake
                        // the device.
                        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5 * 1000, pendingIntent)
                    }

                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
                        println("ZZ onPermissionRationaleShouldBeShown")
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                        println("ZZ onPermissionDenied")
                    }
                }).check()
    }
}
