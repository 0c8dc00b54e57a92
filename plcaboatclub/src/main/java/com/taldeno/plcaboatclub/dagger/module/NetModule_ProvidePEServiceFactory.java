/*
 * Dagger Factory that turns the Retrofit from retrofitProvider into a PEService through
 * NetModule.providePEService; a null result from that method makes get throw NullPointerException.
 */
package com.taldeno.plcaboatclub.dagger.module;

import com.taldeno.plcaboatclub.rest.PEService;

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
    // Each get asks retrofitProvider for a Retrofit and calls the module again; only the
    // DoubleCheck wrapper added by DaggerActivityComponent makes the PEService a single instance.
    return Preconditions.checkNotNull(
        module.providePEService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PEService> create(NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvidePEServiceFactory(module, retrofitProvider);
  }
}
