/*
 * Supplies a RewardsActivity with its JobManager by holding one provider and copying its result
 * into the activity whenever injectMembers is called.
 */
package com.taldeno.plcademo.activities;

import com.birbit.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RewardsActivity_MembersInjector implements MembersInjector<RewardsActivity> {
  private final Provider<JobManager> jobManagerProvider;

  public RewardsActivity_MembersInjector(Provider<JobManager> jobManagerProvider) {
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<RewardsActivity> create(Provider<JobManager> jobManagerProvider) {
    return new RewardsActivity_MembersInjector(jobManagerProvider);
  }

  @Override
  public void injectMembers(RewardsActivity instance) {
    // Null is refused first, so the provider is queried only for a real target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get anew; this injector keeps no value of its own.
    instance.jobManager = jobManagerProvider.get();
  }
}
