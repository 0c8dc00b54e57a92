package com.taldeno.plcaboatclub.dagger.module

import android.app.Application
import android.util.Log
import com.birbit.android.jobqueue.Job
import com.birbit.android.jobqueue.JobManager
import com.birbit.android.jobqueue.config.Configuration
import com.birbit.android.jobqueue.di.DependencyInjector
import com.birbit.android.jobqueue.log.CustomLogger
import com.taldeno.plcaboatclub.App
import com.taldeno.plcaboatclub.BuildConfig
import com.taldeno.plcaboatclub.jobs.BaseJob
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class JobModule(){
    @Provides
    @Singleton
    fun jobManager(app: Application): JobManager {
        // Between one and three consumer threads; a new consumer is added once the pending jobs
        // exceed three per running consumer. Idle consumers are kept alive for 120 seconds.
        val builder: Configuration.Builder = Configuration.Builder(app).minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120)
                .injector(object : DependencyInjector {
                    override fun inject(job: Job) {
                        // Only BaseJob subclasses are injected, so other Job types get no network
                        // dependencies.
                        if (job is BaseJob) {
                            // This goes through NetComponent, so jobs receive the NetComponent's
                            // own Retrofit and PEService instances.
                            App.netComponent.inject(job)
                        }
                    }
                })
        // Job logging is wired in only for debug builds; otherwise the library's default logger
        // stays in place.
        if(BuildConfig.DEBUG_MODE){
            builder.customLogger(object : CustomLogger {
                private val TAG = "JOBS"
                override fun isDebugEnabled(): Boolean {
                    return true
                }

                override fun d(text: String, vararg args: Any) {
                    // The message is used as a format string, so a literal % in text must be
                    // escaped as %%.
                    Log.d(TAG, String.format(text, *args))
                }

                override fun e(t: Throwable, text: String, vararg args: Any) {
                    Log.e(TAG, String.format(text, *args), t)
                }

                override fun e(text: String, vararg args: Any) {
                    Log.e(TAG, String.format(text, *args))
                }

                override fun v(text: String, vararg args: Any) {
                    // don't really care about verbose
                }
            })}
        return JobManager(builder.build())
    }
}
