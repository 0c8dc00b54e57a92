package com.taldeno.plcaboatclub.activities;

import com.birbit.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills OffersActivity's jobManager field; a new get() call on every injection, so sharing depends
 * on the provider's scope.
 */
public final class OffersActivity_MembersInjector implements MembersInjector<OffersActivity> {
  private final Provider<JobManager> jobManagerProvider;

  public OffersActivity_MembersInjector(Provider<JobManager> jobManagerProvider) {
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<OffersActivity> create(Provider<JobManager> jobManagerProvider) {
    return new OffersActivity_MembersInjector(jobManagerProvider);
  }

  @Override
  public void injectMembers(OffersActivity instance) {
    // Rejects null before any provider is touched, so a null instance never triggers provider
    // work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.jobManager = jobManagerProvider.get();
  }
}
