/*
 * Base for the network jobs: it supplies the injected REST service, a shared retry policy of at
 * most three runs with growing delays, and priority levels that subclasses pass in their Params.
 */
package com.taldeno.plcademo.jobs

import com.birbit.android.jobqueue.Job
import com.birbit.android.jobqueue.Params
import com.birbit.android.jobqueue.RetryConstraint
import com.taldeno.plcademo.rest.PEService
import javax.inject.Inject

abstract class BaseJob (params: Params) : Job(params) {
    @Inject lateinit var peService: PEService

    override fun getRetryLimit(): Int {
        return 3
    }

    /**
     * With a limit of 3, a throw on run 1 or 2 reschedules the job after a backoff that starts
     * from 3500 ms; a throw on run 3 cancels it.
     */
    override fun shouldReRunOnThrowable(throwable: Throwable, runCount: Int, maxRunCount: Int): RetryConstraint {
        return when {
            // retry limit not yet reached
            runCount < retryLimit -> RetryConstraint.createExponentialBackoff(runCount, 3500)
            // reached the limit, cancel the job
            else -> RetryConstraint.CANCEL
        }
    }

    /**
     * Priority values for Params; the job queue runs higher values first.
     */
    object JobPriority {
        val HIGH = 1000
        val MEDIUM = 500
        val LOW = 200
    }
}
