/*
 * Supplies MyClubFragment with its JobManager. The injector holds the Provider passed to the
 * constructor or create, and each injectMembers call checks the fragment for null, then assigns
 * the provider's JobManager to its jobManager field.
 */
package com.taldeno.plcademo.fragments;

import com.birbit.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyClubFragment_MembersInjector implements MembersInjector<MyClubFragment> {
  private final Provider<JobManager> jobManagerProvider;

  public MyClubFragment_MembersInjector(Provider<JobManager> jobManagerProvider) {
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<MyClubFragment> create(Provider<JobManager> jobManagerProvider) {
    return new MyClubFragment_MembersInjector(jobManagerProvider);
  }

  @Override
  public void injectMembers(MyClubFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Because get() runs per call, injecting the same fragment twice may overwrite jobManager with
    // another instance if the provider is unscoped.
    instance.jobManager = jobManagerProvider.get();
  }
}
