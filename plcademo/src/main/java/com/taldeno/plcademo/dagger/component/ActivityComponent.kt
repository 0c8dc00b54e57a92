package com.taldeno.plcademo.dagger.component

import com.taldeno.plcademo.activities.BaseActivity
import com.taldeno.plcademo.activities.OffersActivity
import com.taldeno.plcademo.activities.RewardsActivity
import com.taldeno.plcademo.activities.signup.PinActivity
import com.taldeno.plcademo.activities.signup.SplashActivity
import com.taldeno.plcademo.bootservice.GeolocationRegisterService
import com.taldeno.plcademo.dagger.module.AppModule
import com.taldeno.plcademo.dagger.module.JobModule
import com.taldeno.plcademo.dagger.module.NetModule
import com.taldeno.plcademo.fragments.ClaimsFragment
import com.taldeno.plcademo.fragments.GamesFragment
import com.taldeno.plcademo.fragments.MyClubFragment
import com.taldeno.plcademo.fragments.OffersFragment
import com.taldeno.plcademo.fragments.RedeemFragment
import com.taldeno.plcademo.fragments.UserFragment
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
