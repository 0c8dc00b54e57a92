/*
 * Supplies OffersFragment with its JobManager. A single Provider is kept from the constructor or
 * create, and injectMembers refuses a null fragment before storing the provider's JobManager in
 * the fragment's jobManager field.
 */
package com.taldeno.plcademo.fragments;

import com.birbit.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OffersFragment_MembersInjector implements MembersInjector<OffersFragment> {
  private final Provider<JobManager> jobManagerProvider;

  public OffersFragment_MembersInjector(Provider<JobManager> jobManagerProvider) {
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<OffersFragment> create(Provider<JobManager> jobManagerProvider) {
    return new OffersFragment_MembersInjector(jobManagerProvider);
  }

  @Override
  public void injectMembers(OffersFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly, so jobManager on OffersFragment must be visible within this
    // package; the provider is consulted on every call.
    instance.jobManager = jobManagerProvider.get();
  }
}
