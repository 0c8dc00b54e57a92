/*
 * Sets the PEService on a BaseJob, so subclasses such as RegisterMyLocationJob can issue their
 * network calls through the inherited peService field.
 */
package com.taldeno.plcaboatclub.jobs;

import com.taldeno.plcaboatclub.rest.PEService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseJob_MembersInjector implements MembersInjector<BaseJob> {
  private final Provider<PEService> peServiceProvider;

  public BaseJob_MembersInjector(Provider<PEService> peServiceProvider) {
    this.peServiceProvider = peServiceProvider;
  }

  public static MembersInjector<BaseJob> create(Provider<PEService> peServiceProvider) {
    return new BaseJob_MembersInjector(peServiceProvider);
  }

  @Override
  public void injectMembers(BaseJob instance) {
    // Null jobs are rejected before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Until this runs, peService stays null and any onRun that uses it would throw.
    instance.peService = peServiceProvider.get();
  }
}
