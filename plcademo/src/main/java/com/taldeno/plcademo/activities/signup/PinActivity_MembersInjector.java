/*
 * Fills a PinActivity's peService and jobManager fields from two providers held since
 * construction. A component makes one injector through create and then reuses it for every
 * activity instance.
 */
package com.taldeno.plcademo.activities.signup;

import com.birbit.android.jobqueue.JobManager;
import com.taldeno.plcademo.rest.PEService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinActivity_MembersInjector implements MembersInjector<PinActivity> {
  private final Provider<PEService> peServiceProvider;

  private final Provider<JobManager> jobManagerProvider;

  public PinActivity_MembersInjector(
      Provider<PEService> peServiceProvider, Provider<JobManager> jobManagerProvider) {
    this.peServiceProvider = peServiceProvider;
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<PinActivity> create(
      Provider<PEService> peServiceProvider, Provider<JobManager> jobManagerProvider) {
    return new PinActivity_MembersInjector(peServiceProvider, jobManagerProvider);
  }

  @Override
  public void injectMembers(PinActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so they must stay reachable from this package. Each call asks
    // both providers again, so whether instances are shared depends on the providers passed in.
    instance.peService = peServiceProvider.get();
    instance.jobManager = jobManagerProvider.get();
  }
}
