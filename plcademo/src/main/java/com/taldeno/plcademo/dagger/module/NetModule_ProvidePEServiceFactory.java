/*
 * Adapts NetModule's providePEService method into a Factory whose get() first obtains a Retrofit
 * from its provider and hands it to the module.
 */
package com.taldeno.plcademo.dagger.module;

import com.taldeno.plcademo.rest.PEService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvidePEServiceFactory implements Factory<PEService> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvidePEServiceFactory(NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PEService get() {
    // Each call repeats both steps without caching, so sharing one PEService relies on a wrapping
    // provider. A null return from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providePEService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PEService> create(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvidePEServiceFactory(module, retrofitProvider);
  }
}
