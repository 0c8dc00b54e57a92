/*
 * Gives a BaseActivity both its JobManager and its PEService, each from its own provider held
 * since construction. injectMembers fills the two fields in turn on each call, so an activity must
 * be injected before it uses either.
 */
package com.taldeno.plcademo.activities;

import com.birbit.android.jobqueue.JobManager;
import com.taldeno.plcademo.rest.PEService;

import dagger.MembersInjector;

import javax.inject.Provider;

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
    // Null is rejected before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // jobManager is set before peService; if the first get throws, peService is left as it was.
    instance.jobManager = jobManagerProvider.get();
    instance.peService = peServiceProvider.get();
  }
}
