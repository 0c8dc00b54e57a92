/*
 * Fills an OffersActivity's JobManager from a stored provider; create and the constructor only
 * capture it, and each injectMembers call reads it into the activity.
 */
package com.taldeno.plcademo.activities;

import com.birbit.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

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
    // A null activity throws at once, without touching the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field write, so OffersActivity.jobManager must be visible to this package.
    instance.jobManager = jobManagerProvider.get();
  }
}
