/*
 * Base for the app's background jobs on the birbit job queue: it holds shared priority values, an
 * injected PEService that subclasses call from onRun, and a retry policy used when onRun throws.
 */
package com.taldeno.plcaboatclub.jobs

import com.birbit.android.jobqueue.Job
import com.birbit.android.jobqueue.Params
import com.birbit.android.jobqueue.RetryConstraint
import com.taldeno.plcaboatclub.rest.PEService
import javax.inject.Inject

abstract class BaseJob(params: Params) : Job(params) {

    /**
     * Higher numbers run first, so HIGH 1000 outranks MEDIUM 500 and LOW 200; the private setters
     * leave the values read-only outside this object.
     */
    object JobPriority {
        var HIGH = 1000
            private set
        var MEDIUM = 500
            private set
        var LOW = 200
            private set
    }

    @Inject lateinit var peService: PEService

    override fun getRetryLimit(): Int {
        return 3
    }


    override fun shouldReRunOnThrowable(throwable: Throwable, runCount: Int, maxRunCount: Int): RetryConstraint {
        // With a limit of 3, runs 1 and 2 are retried with exponential backoff from a 3500 ms
        // base, and from run 3 the job is cancelled.
        return if (runCount < retryLimit) {
            RetryConstraint.createExponentialBackoff(runCount, 3500)
        } else RetryConstraint.CANCEL
    }
}
