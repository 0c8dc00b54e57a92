package com.taldeno.plcaboatclub.dagger.component

import com.taldeno.plcaboatclub.activities.BaseActivity
import com.taldeno.plcaboatclub.activities.OffersActivity
import com.taldeno.plcaboatclub.activities.RewardsActivity
import com.taldeno.plcaboatclub.activities.signup.PinActivity
import com.taldeno.plcaboatclub.activities.signup.SplashActivity
import com.taldeno.plcaboatclub.bootservice.GeolocationRegisterService
import com.taldeno.plcaboatclub.dagger.module.AppModule
import com.taldeno.plcaboatclub.dagger.module.JobModule
import com.taldeno.plcaboatclub.dagger.module.NetModule
import com.taldeno.plcaboatclub.fragments.ClaimsFragment
import com.taldeno.plcaboatclub.fragments.GamesFragment
import com.taldeno.plcaboatclub.fragments.MyClubFragment
import com.taldeno.plcaboatclub.fragments.OffersFragment
import com.taldeno.plcaboatclub.fragments.RedeemFragment
import com.taldeno.plcaboatclub.fragments.UserFragment
import dagger.Component
import javax.inject.Singleton

/**
 * Singleton scope gives one JobManager and one Retrofit stack to everything injected through this
 * component.
 */
@Singleton
@Component(modules = arrayOf(AppModule::class, NetModule::class, JobModule::class))
interface ActivityComponent {
    fun inject(activity: SplashActivity)
    fun inject(activity: PinActivity)
    fun inject(activity: OffersActivity)
    fun inject(activity: RewardsActivity)
    fun inject(activity: BaseActivity)

    fun inject(fragment: MyClubFragment)
    fun inject(fragment: ClaimsFragment)
    fun inject(fragment: RedeemFragment)
    fun inject(fragment: UserFragment)
    fun inject(fragment: GamesFragment)
    fun inject(fragment: OffersFragment)

    /**
     * The service's jobManager field is filled by this method and comes from JobModule.
     */
    fun inject(service: GeolocationRegisterService)
}
