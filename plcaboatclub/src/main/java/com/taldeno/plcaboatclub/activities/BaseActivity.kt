/*
 * Gives subclasses one creation sequence: the layout from getLayoutResource is set, views are
 * bound, then jobManager and peService are injected. A subclass opts into the default EventBus by
 * overriding shouldSubscribeEventBus; it is then registered in onResume and unregistered in
 * onPause.
 */
package com.taldeno.plcaboatclub.activities

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v7.app.AppCompatActivity

import butterknife.ButterKnife

import com.birbit.android.jobqueue.JobManager
import com.taldeno.plcaboatclub.App
import com.taldeno.plcaboatclub.rest.PEService

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {
    @Inject
    lateinit var jobManager: JobManager
    @Inject
    lateinit var peService: PEService

    protected abstract fun getLayoutResource(): Int

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResource())
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this)
        // Injected fields are unset until this call, so subclasses should use jobManager or
        // peService only after super.onCreate returns.
        App.activityComponent.inject(this)
    }

    /**
     * To subscribe event bus by default a certain way. Let override by each activity / fragment
     */
    protected open fun shouldSubscribeEventBus(): Boolean {
        return false
    }

    /**
     * implementation event bus here so every activity / fragment can subscribe there own event bus by just overriding this method
     */
    @CallSuper
    override fun onResume() {
        super.onResume()
        if (shouldSubscribeEventBus()) {
            registerEventBus()
        }
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        if (shouldSubscribeEventBus()) {
            unregisterEventBus()
        }
    }

    /*EventBus*/
    internal fun registerEventBus(){
        // The isRegistered check keeps a repeated call from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
    internal fun unregisterEventBus(){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
