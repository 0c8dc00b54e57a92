/*
 * Dagger MembersInjector that fills GeolocationRegisterService's jobManager field from a
 * JobManager provider. create wraps the constructor, and injectMembers throws NullPointerException
 * for a null instance before assigning.
 */
package com.taldeno.plcaboatclub.bootservice;

import com.birbit.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeolocationRegisterService_MembersInjector
    implements MembersInjector<GeolocationRegisterService> {
  private final Provider<JobManager> jobManagerProvider;

  public GeolocationRegisterService_MembersInjector(Provider<JobManager> jobManagerProvider) {
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<GeolocationRegisterService> create(
      Provider<JobManager> jobManagerProvider) {
    return new GeolocationRegisterService_MembersInjector(jobManagerProvider);
  }

  @Override
  public void injectMembers(GeolocationRegisterService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get runs on every injection, so whether services share one JobManager depends on the
    // provider given; DaggerActivityComponent passes a DoubleCheck-wrapped one, which returns a
    // single cached instance.
    instance.jobManager = jobManagerProvider.get();
  }
}
