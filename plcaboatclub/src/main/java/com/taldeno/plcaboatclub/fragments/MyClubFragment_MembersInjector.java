/*
 * Gives a MyClubFragment its JobManager by keeping one provider and, on every injectMembers call,
 * reading from it into the fragment's field.
 */
package com.taldeno.plcaboatclub.fragments;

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
    // Passing null throws immediately, before the provider's get is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get again, so repeated injection may replace the field with whatever
    // the provider returns then.
    instance.jobManager = jobManagerProvider.get();
  }
}
