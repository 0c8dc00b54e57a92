package com.taldeno.plcaboatclub.dagger.component

import com.taldeno.plcaboatclub.dagger.module.NetModule
import com.taldeno.plcaboatclub.jobs.BaseJob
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
