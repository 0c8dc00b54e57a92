/*
 * Supplies GamesFragment with its JobManager. It stores the Provider given to the constructor or
 * to create, and injectMembers throws on a null fragment before writing a JobManager from that
 * provider into the fragment's jobManager field.
 */
package com.taldeno.plcademo.fragments;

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
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field assignment needs jobManager to be non-private in GamesFragment; a fresh get()
    // happens on every injection.
    instance.jobManager = jobManagerProvider.get();
  }
}
