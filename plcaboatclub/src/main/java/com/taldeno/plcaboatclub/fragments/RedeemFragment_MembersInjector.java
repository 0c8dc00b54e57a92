/*
 * Fills a RedeemFragment's JobManager field from a held provider; nothing happens until
 * injectMembers is called with a fragment, which then reads the provider once.
 */
package com.taldeno.plcaboatclub.fragments;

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
    // A null fragment ends the call with a NullPointerException and nothing is read from the
    // provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment means RedeemFragment must expose jobManager to this package.
    instance.jobManager = jobManagerProvider.get();
  }
}
