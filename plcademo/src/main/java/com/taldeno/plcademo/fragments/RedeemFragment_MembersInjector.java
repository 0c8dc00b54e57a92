/*
 * Supplies RedeemFragment with its JobManager. The Provider given to the constructor or create is
 * held, and every injectMembers call fails fast on a null fragment, then sets the fragment's
 * jobManager from that provider.
 */
package com.taldeno.plcademo.fragments;

import com.birbit.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RedeemFragment_MembersInjector implements MembersInjector<RedeemFragment> {
  private final Provider<JobManager> jobManagerProvider;

  public RedeemFragment_MembersInjector(Provider<JobManager> jobManagerProvider) {
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<RedeemFragment> create(Provider<JobManager> jobManagerProvider) {
    return new RedeemFragment_MembersInjector(jobManagerProvider);
  }

  @Override
  public void injectMembers(RedeemFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the null check throws, the fragment is left untouched; otherwise the provider is asked
    // for a JobManager each time this runs.
    instance.jobManager = jobManagerProvider.get();
  }
}
