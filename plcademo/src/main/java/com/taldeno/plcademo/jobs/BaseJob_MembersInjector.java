/*
 * Fills the peService field of BaseJob and its subclasses, such as RegisterMyLocationJob, from a
 * Provider kept at construction. injectMembers rejects null, then assigns the provider's
 * PEService.
 */
package com.taldeno.plcademo.jobs;

import com.taldeno.plcademo.rest.PEService;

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
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Jobs call peService in onRun, so a job must pass through this injector before it runs or
    // that call fails on null.
    instance.peService = peServiceProvider.get();
  }
}
