/*
 * Supplies UcFragment with its JobManager. It keeps the Provider from the constructor or create,
 * and injectMembers throws on a null fragment, otherwise copying the provider's JobManager into
 * the jobManager field.
 */
package com.taldeno.plcademo.fragments;

import com.birbit.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UcFragment_MembersInjector implements MembersInjector<UcFragment> {
  private final Provider<JobManager> jobManagerProvider;

  public UcFragment_MembersInjector(Provider<JobManager> jobManagerProvider) {
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<UcFragment> create(Provider<JobManager> jobManagerProvider) {
    return new UcFragment_MembersInjector(jobManagerProvider);
  }

  @Override
  public void injectMembers(UcFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called per injection, so sharing one JobManager across fragments relies on the
    // provider's binding.
    instance.jobManager = jobManagerProvider.get();
  }
}
