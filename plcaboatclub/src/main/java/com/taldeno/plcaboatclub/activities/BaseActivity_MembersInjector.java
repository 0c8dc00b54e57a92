package com.taldeno.plcaboatclub.activities;

import com.birbit.android.jobqueue.JobManager;
import com.taldeno.plcaboatclub.rest.PEService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets BaseActivity's jobManager and peService fields from their providers; each injection calls
 * get() anew, so scoping decides whether instances are shared.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<JobManager> jobManagerProvider;

  private final Provider<PEService> peServiceProvider;

  public BaseActivity_MembersInjector(
      Provider<JobManager> jobManagerProvider, Provider<PEService> peServiceProvider) {
    this.jobManagerProvider = jobManagerProvider;
    this.peServiceProvider = peServiceProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<JobManager> jobManagerProvider, Provider<PEService> peServiceProvider) {
    return new BaseActivity_MembersInjector(jobManagerProvider, peServiceProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Fails fast with a clear message instead of a later null dereference on field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.jobManager = jobManagerProvider.get();
    instance.peService = peServiceProvider.get();
  }
}
