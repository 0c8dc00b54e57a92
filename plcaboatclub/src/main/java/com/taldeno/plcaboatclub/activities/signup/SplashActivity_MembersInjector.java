package com.taldeno.plcaboatclub.activities.signup;

import com.birbit.android.jobqueue.JobManager;
import com.taldeno.plcaboatclub.rest.PEService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SplashActivity's peService and jobManager; arguments go PEService then JobManager, matching
 * PinActivity but reversed from BaseActivity, so callers must keep that order.
 */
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
    // Checked first so neither provider is invoked for a null instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.peService = peServiceProvider.get();
    instance.jobManager = jobManagerProvider.get();
  }
}
