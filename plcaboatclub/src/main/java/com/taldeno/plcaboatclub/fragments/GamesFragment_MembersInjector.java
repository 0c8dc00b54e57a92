/*
 * Supplies a GamesFragment with its JobManager; create and the constructor only keep the provider,
 * and injectMembers pulls from it each time it is called on a fragment.
 */
package com.taldeno.plcaboatclub.fragments;

import com.birbit.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GamesFragment_MembersInjector implements MembersInjector<GamesFragment> {
  private final Provider<JobManager> jobManagerProvider;

  public GamesFragment_MembersInjector(Provider<JobManager> jobManagerProvider) {
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<GamesFragment> create(Provider<JobManager> jobManagerProvider) {
    return new GamesFragment_MembersInjector(jobManagerProvider);
  }

  @Override
  public void injectMembers(GamesFragment instance) {
    // Null is refused up front with a NullPointerException, so the provider is never asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The direct write requires jobManager to be visible within this package.
    instance.jobManager = jobManagerProvider.get();
  }
}
