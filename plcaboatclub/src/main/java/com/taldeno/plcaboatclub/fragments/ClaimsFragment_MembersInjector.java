/*
 * Hands a ClaimsFragment its JobManager: the provider is captured once at construction, and each
 * injectMembers call asks it for a value and stores it on the fragment.
 */
package com.taldeno.plcaboatclub.fragments;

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
    // A null target is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Written as a direct field assignment, so ClaimsFragment.jobManager must not be private.
    instance.jobManager = jobManagerProvider.get();
  }
}
