/*
 * Dagger Factory that builds a JobManager by passing the Application from appProvider into
 * JobModule.jobManager; a null result from that method makes get throw NullPointerException.
 */
package com.taldeno.plcaboatclub.dagger.module;

import android.app.Application;

import com.birbit.android.jobqueue.JobManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class JobModule_JobManagerFactory implements Factory<JobManager> {
  private final JobModule module;
  private final Provider<Application> appProvider;

  public JobModule_JobManagerFactory(JobModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public JobManager get() {
    // Nothing is cached here, and each get calls the module again; DaggerActivityComponent wraps
    // this factory in DoubleCheck so one JobManager is reused.
    return Preconditions.checkNotNull(
        module.jobManager(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JobManager> create(JobModule module, Provider<Application> appProvider) {
    return new JobModule_JobManagerFactory(module, appProvider);
  }
}
