/*
 * Turns JobModule's jobManager method into a Factory the component can wrap and chain. Its get()
 * fetches the Application and passes it in.
 */
package com.taldeno.plcademo.dagger.module;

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
    // No caching happens here, so every get() asks for the Application and calls the module again.
    // A null result raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.jobManager(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JobManager> create(JobModule module, Provider<Application> appProvider) {
    return new JobModule_JobManagerFactory(module, appProvider);
  }
}
