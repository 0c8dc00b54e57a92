package com.taldeno.plcaboatclub

import android.app.Application
import com.amplitude.api.Amplitude
import com.chibatching.kotpref.Kotpref
import com.joanzapata.iconify.Iconify
import com.joanzapata.iconify.fonts.FontAwesomeModule
import com.taldeno.plcaboatclub.dagger.component.ActivityComponent
import com.taldeno.plcaboatclub.dagger.component.DaggerActivityComponent
import com.taldeno.plcaboatclub.dagger.component.DaggerNetComponent
import com.taldeno.plcaboatclub.dagger.component.NetComponent
import com.taldeno.plcaboatclub.dagger.module.AppModule
import io.realm.Realm

/**
 * Sets up the libraries once per process and holds the Dagger components that screens, the
 * service and jobs are injected from.
 */
class App : Application() {

    companion object {
        lateinit var get: App
        lateinit var activityComponent: ActivityComponent
        lateinit var netComponent: NetComponent
    }

    override fun onCreate() {
        super.onCreate()
        get = this
        Kotpref.init(this)
        Realm.init(this)
        Iconify.with(FontAwesomeModule())
        activityComponent = DaggerActivityComponent.builder().appModule(AppModule(this)).build()
        netComponent = DaggerNetComponent.create()
    }

    fun logUser(userId: String) {
        Amplitude.getInstance().setUserId(userId)
    }
}
