/*
 * Sets a GeolocationRegisterService's jobManager field from one provider. A component builds this
 * injector through create and calls injectMembers for each service instance.
 */
package com.taldeno.plcademo.bootservice;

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
    // A null target throws before the provider is consulted, so no JobManager is created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.jobManager = jobManagerProvider.get();
  }
}
