package com.taldeno.plcaboatclub.activities;

import com.birbit.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills RewardsActivity's jobManager field from its provider on each injectMembers call; the
 * injected field must stay non-private.
 */
public final class RewardsActivity_MembersInjector implements MembersInjector<RewardsActivity> {
  private final Provider<JobManager> jobManagerProvider;

  public RewardsActivity_MembersInjector(
      Provider<JobManager> jobManagerProvider) {
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<RewardsActivity> create(
      Provider<JobManager> jobManagerProvider) {
    return new RewardsActivity_MembersInjector(jobManagerProvider);
  }

  @Override
  public void injectMembers(RewardsActivity instance) {
    // A null instance throws before the provider is asked for a JobManager.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.jobManager = jobManagerProvider.get();
  }
}
