package com.taldeno.plcademo.dagger.component

import com.taldeno.plcademo.dagger.module.NetModule
import com.taldeno.plcademo.jobs.BaseJob
import dagger.Component
import javax.inject.Singleton

/**
 * Separate component used only to inject jobs, so it builds its own NetModule singletons apart
 * from ActivityComponent's.
 */
@Singleton
@Component(modules = arrayOf(NetModule::class))
interface NetComponent {
    fun inject(job: BaseJob)
}
