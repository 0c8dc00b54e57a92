/*
 * Sets a SplashActivity's REST service and job manager fields from the two providers given at
 * construction. The static create method is what a component calls to build the single injector it
 * keeps.
 */
package com.taldeno.plcademo.activities.signup;

import com.birbit.android.jobqueue.JobManager;
import com.taldeno.plcademo.rest.PEService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<PEService> peServiceProvider;

  private final Provider<JobManager> jobManagerProvider;

  public SplashActivity_MembersInjector(
      Provider<PEService> peServiceProvider, Provider<JobManager> jobManagerProvider) {
    this.peServiceProvider = peServiceProvider;
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<PEService> peServiceProvider, Provider<JobManager> jobManagerProvider) {
    return new SplashActivity_MembersInjector(peServiceProvider, jobManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A null target throws before either provider is asked, so no service or job manager is built
    // for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The service is assigned before the job manager, and both come from fresh get() calls on
    // every injection.
    instance.peService = peServiceProvider.get();
    instance.jobManager = jobManagerProvider.get();
  }
}
