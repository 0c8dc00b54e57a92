package com.taldeno.plcaboatclub.dagger.component;

import com.taldeno.plcaboatclub.dagger.module.NetModule;
import com.taldeno.plcaboatclub.dagger.module.NetModule_ProvideOkHttpClientFactory;
import com.taldeno.plcaboatclub.dagger.module.NetModule_ProvidePEServiceFactory;
import com.taldeno.plcaboatclub.dagger.module.NetModule_ProvideRetrofitFactory;
import com.taldeno.plcaboatclub.jobs.BaseJob;
import com.taldeno.plcaboatclub.jobs.BaseJob_MembersInjector;
import com.taldeno.plcaboatclub.rest.PEService;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerNetComponent implements NetComponent {
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<PEService> providePEServiceProvider;

  private MembersInjector<BaseJob> baseJobMembersInjector;

  private DaggerNetComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static NetComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideOkHttpClientProvider =
        DoubleCheck.<OkHttpClient>provider(
            NetModule_ProvideOkHttpClientFactory.create(builder.netModule));

    this.provideRetrofitProvider =
        DoubleCheck.<Retrofit>provider(
            NetModule_ProvideRetrofitFactory.create(builder.netModule, provideOkHttpClientProvider));

    this.providePEServiceProvider =
        DoubleCheck.<PEService>provider(
            NetModule_ProvidePEServiceFactory.create(builder.netModule, provideRetrofitProvider));

    this.baseJobMembersInjector = BaseJob_MembersInjector.create(providePEServiceProvider);
  }

  @Override
  public void inject(BaseJob job) {
    baseJobMembersInjector.injectMembers(job);
  }

  public static final class Builder {
    private NetModule netModule;

    private Builder() {}

    public NetComponent build() {
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      return new DaggerNetComponent(this);
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }
  }
}
