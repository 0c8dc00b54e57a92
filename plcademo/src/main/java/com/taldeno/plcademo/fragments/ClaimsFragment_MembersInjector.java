/*
 * Supplies ClaimsFragment with its JobManager. The injector keeps one Provider, passed to the
 * constructor or to create, and each injectMembers call rejects a null fragment, then fills the
 * fragment's jobManager field from that provider.
 */
package com.taldeno.plcademo.fragments;

import com.birbit.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClaimsFragment_MembersInjector implements MembersInjector<ClaimsFragment> {
  private final Provider<JobManager> jobManagerProvider;

  public ClaimsFragment_MembersInjector(Provider<JobManager> jobManagerProvider) {
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<ClaimsFragment> create(Provider<JobManager> jobManagerProvider) {
    return new ClaimsFragment_MembersInjector(jobManagerProvider);
  }

  @Override
  public void injectMembers(ClaimsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every call, so whether fragments share one JobManager depends
    // on how that provider is bound.
    instance.jobManager = jobManagerProvider.get();
  }
}
