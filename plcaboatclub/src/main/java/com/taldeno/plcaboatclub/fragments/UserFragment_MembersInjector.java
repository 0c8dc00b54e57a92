package com.taldeno.plcaboatclub.fragments;

import com.birbit.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the job manager field of a user fragment.
 */
public final class UserFragment_MembersInjector implements MembersInjector<UserFragment> {
  private final Provider<JobManager> jobManagerProvider;

  public UserFragment_MembersInjector(Provider<JobManager> jobManagerProvider) {
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<UserFragment> create(Provider<JobManager> jobManagerProvider) {
    return new UserFragment_MembersInjector(jobManagerProvider);
  }

  @Override
  public void injectMembers(UserFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.jobManager = jobManagerProvider.get();
  }
}
